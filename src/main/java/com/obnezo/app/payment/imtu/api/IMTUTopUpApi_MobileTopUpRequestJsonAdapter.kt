/*
 * Reads and writes MobileTopUpRequest as a JSON object with snake_case keys using Moshi. The init
 * block builds the key table and one delegate adapter per value type. fromJson matches each key to
 * its table index, hands the value to the adapter for that type, then builds the request; toJson
 * writes every property back under the same keys. Only return_url_3ds is tracked in a bit mask:
 * when it is present the primary constructor is called directly, and otherwise the Kotlin
 * default-argument constructor is found once by reflection, cached in constructorRef and called
 * with the mask. recipient_msisdn, product_code and send_imtu_event must be present and non-null.
 */
package com.obnezo.app.payment.imtu.api

import com.obnezo.app.payment.imtu.api.IMTUTopUpApi.MobileTopUpRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import unnamed.MoshiAdapterFactory

class IMTUTopUpApi_MobileTopUpRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MobileTopUpRequest>() {
    /**
     * The position of each name in this table is the index selectName returns in fromJson. Index
     * 13 is also the bit cleared in the mask, so reordering the keys means changing both the when
     * branches and that bit.
     */
    val options: JsonReader.Options
    /**
     * One delegate adapter per value type is shared by every property of that type: stringAdapter
     * reads and writes recipient_msisdn, product_code and return_url_3ds, while
     * nullableStringAdapter serves the seven optional text keys.
     */
    val longAdapter: JsonAdapter<Long?>
    val nullableStringAdapter: JsonAdapter<String?>
    val stringAdapter: JsonAdapter<String?>
    val booleanAdapter: JsonAdapter<Boolean?>
    val integerAdapter: JsonAdapter<Int?>

    /**
     * Caches the default-argument constructor after the first reflective lookup in fromJson.
     * Because it is volatile, a write by one thread is visible to the others, and two racing
     * threads each look it up and store an equal constructor.
     */
    @Volatile
    var constructorRef: Constructor<MobileTopUpRequest>? = null

    init {
        val options: JsonReader.Options = JsonReader.Options.of(
            "recipient_msisdn",
            "orig_recipient_number",
            "recipient_number_source",
            "recipient_name",
            "product_code",
            "cvv_code",
            "ui_tag",
            "send_imtu_event",
            "ad_id",
            "impression_id",
            "launch_at",
            "recurrent_unit",
            "recurrent_interval",
            "return_url_3ds",
            "transaction_id_3ds"
        )
        this.options = options
        this.stringAdapter = MoshiAdapterFactory.adapter(
            moshi,
            String::class.java,
            "recipientMsisdn",
            "adapter(...)"
        )
        this.nullableStringAdapter = MoshiAdapterFactory.adapter(
            moshi,
            String::class.java,
            "recipientOrigNumber",
            "adapter(...)"
        )
        this.booleanAdapter = MoshiAdapterFactory.adapter(
            moshi,
            Boolean::class.java,
            "sendImtuEvent",
            "adapter(...)"
        )
        this.longAdapter =
            MoshiAdapterFactory.adapter(moshi, Long::class.javaObjectType, "impressionId", "adapter(...)")
        this.integerAdapter =
            MoshiAdapterFactory.adapter(moshi, Int::class.javaObjectType, "recurrentUnit", "adapter(...)")
    }

    override fun fromJson(jsonReader: JsonReader): MobileTopUpRequest {
        var recipientOrigNumber: String? = null
        var recipientNumberSource: String? = null
        var recipientName: String? = null
        var cvvCode: String? = null
        var uiTag: String? = null
        jsonReader.beginObject()
        var sendImtuEvent: Boolean? = null
        // Starts with every bit set. In the Kotlin default-argument constructor, a set bit tells
        // the parameter at that position to take its declared default, so a bit is cleared only
        // when the matching key is read.
        var mask = -1
        var impressionId: Long? = null
        var launchAt: Long? = null
        var recurrentUnit: Int? = null
        var recurrentInterval: Int? = null
        var adId: String? = null
        var recipientMsisdn: String? = null
        var productCode: String? = null
        var returnUrl3ds: String? = null
        var transactionId3ds: String? = null
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(this.options)) {
                -1 -> {
                    // Both the name and the value of an unknown key are dropped so the reader
                    // lands on the next name; extra keys are ignored rather than rejected.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required key fails here with unexpectedNull,
                    // while an absent key is reported after the loop as missingProperty. If a key
                    // appears twice, the later value overwrites the earlier one.
                    recipientMsisdn = this.stringAdapter.fromJson(jsonReader)
                    if (recipientMsisdn == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "recipientMsisdn",
                            "recipient_msisdn",
                            jsonReader
                        )
                    }
                }
                1 -> {
                    // Optional text keys are stored as returned, with no null check, and stay null
                    // when absent.
                    recipientOrigNumber = this.nullableStringAdapter.fromJson(jsonReader)
                }
                2 -> {
                    recipientNumberSource = this.nullableStringAdapter.fromJson(jsonReader)
                }
                3 -> {
                    recipientName = this.nullableStringAdapter.fromJson(jsonReader)
                }
                4 -> {
                    productCode = this.stringAdapter.fromJson(jsonReader)
                    if (productCode == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "productCode",
                            "product_code",
                            jsonReader
                        )
                    }
                }
                5 -> {
                    cvvCode = this.nullableStringAdapter.fromJson(jsonReader)
                }
                6 -> {
                    uiTag = this.nullableStringAdapter.fromJson(jsonReader)
                }
                7 -> {
                    sendImtuEvent = this.booleanAdapter.fromJson(jsonReader)
                    if (sendImtuEvent == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "sendImtuEvent",
                            "send_imtu_event",
                            jsonReader
                        )
                    }
                }
                8 -> {
                    adId = this.nullableStringAdapter.fromJson(jsonReader)
                }
                9 -> {
                    // Numeric values are stored unchecked, so impression_id, launch_at,
                    // recurrent_unit and recurrent_interval stay null when their keys are absent.
                    impressionId = this.longAdapter.fromJson(jsonReader)
                }
                10 -> {
                    launchAt = this.longAdapter.fromJson(jsonReader)
                }
                11 -> {
                    recurrentUnit = this.integerAdapter.fromJson(jsonReader)
                }
                12 -> {
                    recurrentInterval = this.integerAdapter.fromJson(jsonReader)
                }
                13 -> {
                    returnUrl3ds = this.stringAdapter.fromJson(jsonReader)
                    if (returnUrl3ds == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull(
                            "returnUrl3ds",
                            "return_url_3ds",
                            jsonReader
                        )
                    }
                    // return_url_3ds has a default value; clearing its bit marks it as present
                    mask = mask and -8193
                }
                14 -> {
                    transactionId3ds = this.nullableStringAdapter.fromJson(jsonReader)
                }
            }
        }
        jsonReader.endObject()
        // mask equals -8193 only after a non-null return_url_3ds was read, because case 13 is the
        // only place it changes. -8193 is every bit set except bit 13 (8192 = 1 shl 13), which
        // matches index 13 of options. If the key was absent, mask stays -1 and the else branch
        // goes through reflection.
        if (mask == -8193) {
            // Required keys are checked in a fixed order, so when several are missing the error
            // names recipient_msisdn first, then product_code, then send_imtu_event.
            if (recipientMsisdn == null) {
                throw com.squareup.moshi.internal.Util.missingProperty(
                    "recipientMsisdn",
                    "recipient_msisdn",
                    jsonReader
                )
            } else if (productCode == null) {
                throw com.squareup.moshi.internal.Util.missingProperty(
                    "productCode",
                    "product_code",
                    jsonReader
                )
            } else if (sendImtuEvent != null) {
                // The cast on returnUrl3ds holds because this branch is reached only after case 13
                // stored a non-null value.
                return MobileTopUpRequest(
                    recipientMsisdn,
                    recipientOrigNumber,
                    recipientNumberSource,
                    recipientName,
                    productCode,
                    cvvCode,
                    uiTag,
                    sendImtuEvent,
                    adId,
                    impressionId,
                    launchAt,
                    recurrentUnit,
                    recurrentInterval,
                    returnUrl3ds as String,
                    transactionId3ds
                )
            } else {
                throw com.squareup.moshi.internal.Util.missingProperty(
                    "sendImtuEvent",
                    "send_imtu_event",
                    jsonReader
                )
            }
        } else {
            // return_url_3ds was absent, so the request is built through the synthetic constructor
            // that fills in its default. The lookup runs on the first such call and is reused
            // through constructorRef afterwards.
            var constructor: Constructor<MobileTopUpRequest>? = this.constructorRef
            if (constructor == null) {
                // These types must match the synthetic constructor exactly: the fifteen properties
                // in declaration order, a primitive boolean for sendImtuEvent, boxed Long and
                // Integer for the nullable numbers, then an int mask and the default-constructor
                // marker. Adding, removing or retyping a request property without updating this
                // list makes getDeclaredConstructor throw NoSuchMethodException.
                constructor = MobileTopUpRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }
            // The required-key checks run again here because this path is taken whatever else
            // arrived.
            return if (recipientMsisdn == null) {
                throw com.squareup.moshi.internal.Util.missingProperty(
                    "recipientMsisdn",
                    "recipient_msisdn",
                    jsonReader
                )
            } else if (productCode == null) {
                throw com.squareup.moshi.internal.Util.missingProperty(
                    "productCode",
                    "product_code",
                    jsonReader
                )
            } else if (sendImtuEvent != null) {
                // Arguments follow declaration order, then come mask and null for the marker
                // parameter. mask is still -1, so bit 13 is set and return_url_3ds takes its
                // default, and the null returnUrl3ds in that slot is not used.
                constructor!!.newInstance(
                    *arrayOf(
                        recipientMsisdn,
                        recipientOrigNumber,
                        recipientNumberSource,
                        recipientName,
                        productCode,
                        cvvCode,
                        uiTag,
                        sendImtuEvent,
                        adId,
                        impressionId,
                        launchAt,
                        recurrentUnit,
                        recurrentInterval,
                        returnUrl3ds,
                        transactionId3ds,
                        mask,
                        null
                    )
                )
            } else {
                throw com.squareup.moshi.internal.Util.missingProperty(
                    "sendImtuEvent",
                    "send_imtu_event",
                    jsonReader
                )
            }
        }
    }

    override fun toJson(jsonWriter: JsonWriter, value_: MobileTopUpRequest?) {
        // All fifteen keys are written every time, in the same order as options. Null optional
        // values are passed to the delegate adapters instead of leaving the key out, so how they
        // appear depends on those adapters and the writer.
        value_?.let {
            jsonWriter.beginObject()
            jsonWriter.name("recipient_msisdn")
            this.stringAdapter.toJson(jsonWriter, it.recipientMsisdn)
            jsonWriter.name("orig_recipient_number")
            this.nullableStringAdapter.toJson(jsonWriter, it.recipientOrigNumber)
            jsonWriter.name("recipient_number_source")
            this.nullableStringAdapter.toJson(jsonWriter, it.recipientNumberSource)
            jsonWriter.name("recipient_name")
            this.nullableStringAdapter.toJson(jsonWriter, it.recipientName)
            jsonWriter.name("product_code")
            this.stringAdapter.toJson(jsonWriter, it.productCode)
            jsonWriter.name("cvv_code")
            this.nullableStringAdapter.toJson(jsonWriter, it.cvvCode)
            jsonWriter.name("ui_tag")
            this.nullableStringAdapter.toJson(jsonWriter, it.uiTag)
            jsonWriter.name("send_imtu_event")
            this.booleanAdapter.toJson(jsonWriter, it.sendImtuEvent)
            jsonWriter.name("ad_id")
            this.nullableStringAdapter.toJson(jsonWriter, it.adId)
            jsonWriter.name("impression_id")
            this.longAdapter.toJson(jsonWriter, it.impressionId)
            jsonWriter.name("launch_at")
            this.longAdapter.toJson(jsonWriter, it.launchAt)
            jsonWriter.name("recurrent_unit")
            this.integerAdapter.toJson(jsonWriter, it.recurrentUnit)
            jsonWriter.name("recurrent_interval")
            this.integerAdapter.toJson(jsonWriter, it.recurrentInterval)
            jsonWriter.name("return_url_3ds")
            this.stringAdapter.toJson(jsonWriter, it.returnUrl3ds)
            jsonWriter.name("transaction_id_3ds")
            this.nullableStringAdapter.toJson(jsonWriter, it.transactionId3ds)
            jsonWriter.endObject()
            return
        }
        // A null request is rejected here rather than written as JSON null.
        throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(IMTUTopUpApi.MobileTopUpRequest)"
    }
}
