/*
 * Builds the list-tile view for a Google Mobile Ads native ad when the Flutter ads plugin asks for
 * one. createNativeAd inflates the layout and fills the headline, body, call to action, icon and
 * star rating from the ad. It shows or hides each part depending on whether the ad supplies it,
 * applies two bundled fonts, registers each view as its asset view, and binds the ad last.
 * customOptions is not read.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import net.synovo.um.android.bossrevapp.R

class ListTileNativeAdFactory (val context: Context) : GoogleMobileAdsPlugin.NativeAdFactory {

    override fun createNativeAd(
        nativeAd: NativeAd, customOptions: Map<String?, Any?>?
    ): NativeAdView? {
        // With a null parent, the root's XML layout params are not applied until the plugin
        // attaches the view.
        val nativeAdView = LayoutInflater.from(context)
            .inflate(R.layout.list_tile_native_ad, null) as NativeAdView

        // getFont can return null; assigning a null typeface leaves the view on the default font.
        val idtSansNormalFont: Typeface? = ResourcesCompat.getFont(context, R.font.idt_sans_normal)
        val idtSansMediumFont: Typeface? = ResourcesCompat.getFont(context, R.font.idt_sans_medium)

        // The !! assertions make a layout that lacks any of these ids fail at once with a
        // NullPointerException.
        val attributionSmall = nativeAdView.findViewById<TextView>(R.id.tv_list_tile_native_ad_attribution_small)!!
        val attributionLarge = nativeAdView.findViewById<TextView>(R.id.tv_list_tile_native_ad_attribution_large)!!
        val icon = nativeAdView.findViewById<ImageView>(R.id.iv_list_tile_native_ad_icon)!!
        // An icon shows the small attribution label, and no icon shows the large one instead. The
        // icon view is registered either way, left without a drawable when there is none.
        if (nativeAd.icon != null) {
            attributionSmall.visibility = View.VISIBLE
            attributionLarge.visibility = View.GONE
            icon.setImageDrawable(nativeAd.icon!!.drawable)
        } else {
            attributionSmall.visibility = View.GONE
            attributionLarge.visibility = View.VISIBLE
        }
        attributionSmall.typeface = idtSansNormalFont
        attributionLarge.typeface = idtSansNormalFont
        nativeAdView.iconView = icon

        val headline = nativeAdView.findViewById<TextView>(R.id.tv_list_tile_native_ad_headline)!!
        headline.text = nativeAd.headline
        headline.typeface = idtSansNormalFont
        nativeAdView.headlineView = headline

        val body = nativeAdView.findViewById<TextView>(R.id.tv_list_tile_native_ad_body)!!
        body.text = nativeAd.body
        // INVISIBLE rather than GONE keeps the body's space in the tile when the ad has no body
        // text.
        body.visibility = if (nativeAd.body?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
        nativeAdView.bodyView = body
        body.typeface = idtSansNormalFont

        val cta = nativeAdView.findViewById<TextView>(R.id.tv_list_tile_cta)!!
        // With no else branch, the view keeps its layout visibility when the ad has no call to
        // action.
        if (nativeAd.callToAction?.isNotEmpty() == true) {
            cta.visibility = View.VISIBLE
            cta.text = nativeAd.callToAction
        }
        nativeAdView.callToActionView = cta
        cta.typeface = idtSansMediumFont

        val rating = nativeAdView.findViewById<TextView>(R.id.tv_list_tile_rating)!!
        val star = nativeAdView.findViewById<ImageView>(R.id.img_star)!!
        val starRating = nativeAd.starRating
        // starRating is a Double, so a rating of 4 shows as "4.0". With no rating, the label and
        // star keep their layout visibility.
        if (starRating != null) {
            rating.visibility = View.VISIBLE
            star.visibility = View.VISIBLE
            rating.text = starRating.toString()
        }
        nativeAdView.starRatingView = rating
        rating.typeface = idtSansNormalFont

        // This runs after all asset views are registered, so the SDK finds them when it binds the
        // ad.
        nativeAdView.setNativeAd(nativeAd)

        return nativeAdView
    }
}
