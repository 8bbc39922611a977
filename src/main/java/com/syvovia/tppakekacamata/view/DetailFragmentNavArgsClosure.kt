/*
 * Supplies the fragment's argument bundle on demand, throwing IllegalStateException when the
 * fragment has no arguments.
 */
package com.syvovia.tppakekacamata.view

import android.os.Bundle
import androidx.fragment.app.Fragment

class DetailFragmentNavArgsClosure(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
