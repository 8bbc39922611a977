/*
 * Registers Koin singletons for the network stack: a body-logging interceptor feeds an OkHttp
 * client, which, with the application's base URL, builds the Retrofit instance that creates the
 * ProjectAPI implementation.
 */
package com.syvovia.tppakekacamata.di

import android.app.Application
import com.syvovia.tppakekacamata.Apps
import com.syvovia.tppakekacamata.api.ProjectAPI
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val networkModule = module {
    single { provideRequestInterceptor() }
    single {
        provideHttpClient(interceptor = get())
    }
    single {
        // Needs an Application already registered in Koin, and it must be an Apps instance, or the
        // cast below throws ClassCastException.
        provideRetrofit(client = get(), application = get())
    }
    single {
        provideApi(retrofit = get())
    }
}

fun provideRequestInterceptor() : HttpLoggingInterceptor{
    return HttpLoggingInterceptor().apply {
        // BODY logs the headers and full bodies of every request and response.
        level = HttpLoggingInterceptor.Level.BODY
    }
}

fun provideHttpClient(interceptor: HttpLoggingInterceptor) : OkHttpClient {
    // Connect, read and write each time out after 60 seconds.
    return OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(interceptor)
        .build()
}

fun provideRetrofit(client: OkHttpClient, application: Application) : Retrofit {
    return Retrofit.Builder()
        .client(client)
        .baseUrl((application as Apps).baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun provideApi(retrofit: Retrofit) : ProjectAPI{
    return retrofit.create(ProjectAPI::class.java)
}
