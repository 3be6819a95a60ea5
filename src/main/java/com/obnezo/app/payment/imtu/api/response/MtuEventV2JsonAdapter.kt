/*
 * Converts an MtuEventV2 to and from a JSON object with snake_case keys. Reading goes key by key:
 * each name is matched against a fixed options table and its value goes to the adapter for that
 * field's type. Keys may come in any order, unknown keys are skipped and missing keys stay null.
 * Writing emits every field under the same names, in table order. The field adapters are built
 * once from the given Moshi and serve both directions; one string adapter covers nine fields and
 * one long adapter covers three.
 */
package com.obnezo.app.payment.imtu.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.MoshiAdapterFactory

internal class MtuEventV2JsonAdapter(moshi: Moshi) : JsonAdapter<MtuEventV2>() {
    /**
     * A key's position here is the index selectName returns, and the when branches in fromJson
     * depend on it. Reordering or inserting a key means renumbering those branches. For example,
     * "txid" is index 8 and lands in txid.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("handle_id", "note", "repeat_info", "request_type", "purchase_started_at", "purchase_status", "error_reason", "pricing_information", "txid", "authorized_at", "recipient_msisdn", "offer_id", "carrier", "recipient_country", "offer_image_url", "purchase_completed_at")
    /**
     * Shared by all nine string fields in both directions; the "handleId" argument is passed even
     * though the other eight fields use this adapter too.
     */
    private val stringAdapter: JsonAdapter<String?> = MoshiAdapterFactory.createAdapter(moshi, String::class.java, "handleId", "adapter(...)")
    private val nullableMtuEventV2NoteAdapter: JsonAdapter<MtuEventV2Note?> = MoshiAdapterFactory.createAdapter(moshi, MtuEventV2Note::class.java, "note", "adapter(...)")
    private val nullableMtuEventV2RepeatInfoAdapter: JsonAdapter<MtuEventV2RepeatInfo?> = MoshiAdapterFactory.createAdapter(moshi, MtuEventV2RepeatInfo::class.java, "repeatInfo", "adapter(...)")
    /**
     * Uses Long's object type, so a field read through it can hold null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = MoshiAdapterFactory.createAdapter(moshi, Long::class.javaObjectType, "purchaseStartedAt", "adapter(...)")
    private val nullableMtuEventV2PricingInformationAdapter: JsonAdapter<MtuEventV2PricingInformation?> = MoshiAdapterFactory.createAdapter(moshi, MtuEventV2PricingInformation::class.java, "pricingInformation", "adapter(...)")
    private val nullableMtuEventV2CarrierAdapter: JsonAdapter<MtuEventV2Carrier?> = MoshiAdapterFactory.createAdapter(moshi, MtuEventV2Carrier::class.java, "carrier", "adapter(...)")
    /**
     * Every local starts null, so a key absent from the input becomes a null constructor argument.
     * If a key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): MtuEventV2? {
        var handleId: String? = null
        var note: MtuEventV2Note? = null
        var repeatInfo: MtuEventV2RepeatInfo? = null
        var requestType: String? = null
        var purchaseStartedAt: Long? = null
        var purchaseStatus: String? = null
        var errorReason: String? = null
        var pricingInformation: MtuEventV2PricingInformation? = null
        var txid: String? = null
        var authorizedAt: Long? = null
        var recipientMsisdn: String? = null
        var offerId: String? = null
        var carrier: MtuEventV2Carrier? = null
        var recipientCountry: String? = null
        var offerImageUrl: String? = null
        var purchaseCompletedAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For a listed key, selectName consumes the name and returns its index. For an unknown
            // key it returns -1 without consuming the name, which is why that branch skips the
            // name before the value.
            when (reader.selectName(this.options)) {
                0 -> handleId = this.stringAdapter.fromJson(reader)
                1 -> note = this.nullableMtuEventV2NoteAdapter.fromJson(reader)
                2 -> repeatInfo = this.nullableMtuEventV2RepeatInfoAdapter.fromJson(reader)
                3 -> requestType = this.stringAdapter.fromJson(reader)
                4 -> purchaseStartedAt = this.nullableLongAdapter.fromJson(reader)
                5 -> purchaseStatus = this.stringAdapter.fromJson(reader)
                6 -> errorReason = this.stringAdapter.fromJson(reader)
                7 -> pricingInformation = this.nullableMtuEventV2PricingInformationAdapter.fromJson(reader)
                8 -> txid = this.stringAdapter.fromJson(reader)
                9 -> authorizedAt = this.nullableLongAdapter.fromJson(reader)
                10 -> recipientMsisdn = this.stringAdapter.fromJson(reader)
                11 -> offerId = this.stringAdapter.fromJson(reader)
                12 -> carrier = this.nullableMtuEventV2CarrierAdapter.fromJson(reader)
                13 -> recipientCountry = this.stringAdapter.fromJson(reader)
                14 -> offerImageUrl = this.stringAdapter.fromJson(reader)
                15 -> purchaseCompletedAt = this.nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the name and the value keeps the reader on the next key, so
                    // extra fields in the input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional in the constructor's order, which matches the key table;
        // swapping two same-typed arguments such as txid and offerId would still compile.
        return MtuEventV2(handleId,note, repeatInfo,requestType, purchaseStartedAt,purchaseStatus, errorReason, pricingInformation,txid, authorizedAt,recipientMsisdn, offerId,carrier, recipientCountry, offerImageUrl, purchaseCompletedAt)
    }
    /**
     * Null field values are still handed to the field adapters; whether they appear as JSON null
     * or are dropped depends on those adapters and the writer.
     */
    override fun toJson(writer: JsonWriter, value: MtuEventV2?) {
        // Only the event itself must be non-null; callers that need null output have to wrap this
        // adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("handle_id")
        this.stringAdapter.toJson(writer, value.handleId)
        writer.name("note")
        this.nullableMtuEventV2NoteAdapter.toJson(writer, value.note)
        writer.name("repeat_info")
        this.nullableMtuEventV2RepeatInfoAdapter.toJson(writer, value.repeatInfo)
        writer.name("request_type")
        this.stringAdapter.toJson(writer, value.requestType)
        writer.name("purchase_started_at")
        this.nullableLongAdapter.toJson(writer, value.purchaseStartedAt)
        writer.name("purchase_status")
        this.stringAdapter.toJson(writer, value.purchaseStatus)
        writer.name("error_reason")
        this.stringAdapter.toJson(writer, value.errorReason)
        writer.name("pricing_information")
        this.nullableMtuEventV2PricingInformationAdapter.toJson(writer, value.pricingInformation)
        writer.name("txid")
        this.stringAdapter.toJson(writer, value.txid)
        writer.name("authorized_at")
        this.nullableLongAdapter.toJson(writer, value.authorizedAt)
        writer.name("recipient_msisdn")
        this.stringAdapter.toJson(writer, value.recipientMsisdn)
        writer.name("offer_id")
        this.stringAdapter.toJson(writer, value.offerId)
        writer.name("carrier")
        this.nullableMtuEventV2CarrierAdapter.toJson(writer, value.carrier)
        writer.name("recipient_country")
        this.stringAdapter.toJson(writer, value.recipientCountry)
        writer.name("offer_image_url")
        this.stringAdapter.toJson(writer, value.offerImageUrl)
        writer.name("purchase_completed_at")
        this.nullableLongAdapter.toJson(writer, value.purchaseCompletedAt)
        writer.endObject()
    }

    /**
     * Produces "GeneratedJsonAdapter(MtuEventV2)"; 31 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(")
        append("MtuEventV2")
        append(')')
    }

}
