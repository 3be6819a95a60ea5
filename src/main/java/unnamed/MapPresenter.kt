package unnamed

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices

/**
 * The live chat's location-sharing screen: once location permission is granted it connects a
 * Google API client and keeps the device's last known location for the chat to share.
 */
open class MapPresenter : Fragment(), GoogleApiClient.ConnectionCallbacks {

    @JvmField
    var googleApiClient: GoogleApiClient? = null

    /** The last known location; null until the client connected and the device had one. */
    @JvmField
    var lastLocation: Location? = null

    /** Builds the location client for this screen and connects it. */
    fun buildGoogleApiClient() {
        val client = GoogleApiClient.Builder(requireContext())
            .addConnectionCallbacks(this)
            .addApi(LocationServices.API)
            .build()
        googleApiClient = client
        client.connect()
    }

    @SuppressLint("MissingPermission")
    override fun onConnected(bundle: Bundle?) {
        val context = context ?: return
        LocationServices.getFusedLocationProviderClient(context).lastLocation
            .addOnSuccessListener { location -> if (location != null) lastLocation = location }
    }

    override fun onConnectionSuspended(cause: Int) {
        googleApiClient?.connect()
    }

    override fun onDestroy() {
        googleApiClient?.unregisterConnectionCallbacks(this)
        googleApiClient?.disconnect()
        googleApiClient = null
        super.onDestroy()
    }

    companion object {
        /** The request code of this screen's location-permission request. */
        const val REQUEST_CODE = 304
    }
}
