/*
 * Describes one item that Gson reads from JSON, that Room stores as a row of favorite_item keyed
 * by id, and that Android can pass through a Parcel. writeToParcel and createFromParcel must
 * handle the fields in the same order, because a Parcel keeps values by position, not by name.
 */
package com.syvovia.tppakekacamata.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "favorite_item")
data class ItemModel(
    @SerializedName("thumbnailPaths") val thumbnailPaths: List<String> = emptyList(),
    @SerializedName("description") val description:String = "",
    @PrimaryKey @ColumnInfo(name = "itemId")
    @SerializedName("_id") val id:String = "",
    @SerializedName("assetPaths") val assetPaths: List<String> = emptyList(),
    @SerializedName("type") val type: String ="",
    @SerializedName("title") val title:String = "",
    @SerializedName("rewarded") val isRewarded:Boolean = false,
    @SerializedName("projectID") val projectID:String = ""
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in constructor order so that createFromParcel can hand them straight back
     * to the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(thumbnailPaths)
        parcel.writeString(description)
        parcel.writeString(id)
        parcel.writeStringList(assetPaths)
        parcel.writeString(type)
        parcel.writeString(title)
        // The Boolean is stored as an int: 1 for true and 0 for false.
        parcel.writeInt(if (isRewarded) 1 else 0)
        parcel.writeString(projectID)
    }
    companion object CREATOR : Parcelable.Creator<ItemModel> {
        /**
         * Reads the values in the order writeToParcel wrote them; the !! asserts match the
         * non-null properties written there.
         */
        override fun createFromParcel(parcel: Parcel): ItemModel {
            return ItemModel(
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }
        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<ItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
