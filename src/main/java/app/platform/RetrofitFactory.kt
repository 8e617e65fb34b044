/*
 * Builds one shared OkHttpClient when the object is first used and hands it to Retrofit services,
 * along with a copy that has no network interceptors. The interceptor sets a fixed User-Agent on
 * every request. For URLs with the checked prefix, it also adds device and app headers with a
 * per-install UUID. isNetworkAvailable checks connectivity on its own and picks the API by
 * platform level.
 */
package app.platform

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.google.gson.Gson

import io.github.fensalio.pirate.BuildConfig

import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlin.reflect.KClass

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {

  private val client: OkHttpClient
  private val plainClient: OkHttpClient

  /**
   * Builds a new Retrofit on each call. All services share the client, Gson conversion and async
   * RxJava2 call adapters.
   */
  fun <T : Any> createService(baseUrl: String, clazz: KClass<T>): T {
    return Retrofit.Builder()
      .client(client)
      .baseUrl(baseUrl)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
      .addConverterFactory(GsonConverterFactory.create(Gson()))
      .build()
      .create(clazz.java)
  }

  /**
   * The same client, without network interceptors.
   */
  fun plainClient(): OkHttpClient {
    return plainClient
  }

  /**
   * Runs once, on first use of the object, before any member is called.
   */
  init {
    client =
      OkHttpClient.Builder()
        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
        .readTimeout(30000L, TimeUnit.MILLISECONDS)
        .writeTimeout(30000L, TimeUnit.MILLISECONDS)
        .addNetworkInterceptor { chain: Interceptor.Chain ->
          val builder = chain.request().newBuilder()

          builder.header(
            "User-Agent",
            "Mozilla/5.0 (Linux; Android 8.0.0; SM-G930F Build/R16NW; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.157 Mobile Safari/537.36"
          )

          val url = chain.request().url.toString()
          if (url.startsWith("https://podcasts.example")) {
            val preferences = PreferencesHolder.preferences
            var uuid = preferences.getString("key_uuid", null)
            // The UUID is made once and saved with commit, which writes synchronously on the
            // network thread, so later requests reuse it.
            if (uuid.isNullOrEmpty()) {
              uuid = UUID.randomUUID().toString()
              val editor = preferences.edit()
              editor.putString("key_uuid", uuid)
              editor.commit()
            }

            builder.header("Android-Brand", Build.BRAND)
              .header("Android-Model", Build.MODEL)
              .header("Android-Version", Build.VERSION.SDK_INT.toString())

              .header("App-UUID", uuid)
              .header("App-Version-Code", BuildConfig.VERSION_CODE.toString())
              .header("App-Version-Name", BuildConfig.VERSION_NAME)
          }
          chain.proceed(builder.build())
        }
        .build()

    // newBuilder keeps the timeouts and shared pools, and clearing the list drops only the header
    // interceptor.
    plainClient = client.newBuilder().apply { networkInterceptors().clear() }.build()
  }

  fun isNetworkAvailable(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    var isAvailable = false
    if (manager != null) {
      // From API 23 the active network must report the internet capability. With no network or no
      // capabilities, the result stays false.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = manager.activeNetwork
        isAvailable = false
        if (network != null) {
          val capabilities = manager.getNetworkCapabilities(network)
          if (capabilities != null) {
            isAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
          }
        }
      } else {
        // Older levels fall back to the active NetworkInfo being connected or connecting.
        val info = manager.activeNetworkInfo
        isAvailable = info != null && info.isConnectedOrConnecting
      }
    }
    return isAvailable
  }
}
