/*
 * Converts ConfirmCodeBody to and from JSON. fromJson stores the four keys in locals as selectName
 * identifies them, skips unknown keys, and constructs the body only after endObject. toJson writes
 * the same four keys in options order. application_id, msisdn and verification_code share the
 * non-null stringAdapter and are required, while installation_id alone uses the nullable
 * installationIdAdapter and may be absent or null.
 */
package com.obnezo.auth.internal

import com.obnezo.auth.internal.DtcAuthModifyingApi.ConfirmCodeBody
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import unnamed.MoshiAdapterFactory
import java.io.IOException

internal class DtcAuthModifyingApi_ConfirmCodeBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<ConfirmCodeBody>() {
    /**
     * Index order here must match the when branches in fromJson, from 0 for application_id through
     * 3 for installation_id.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("application_id", "msisdn", "verification_code", "installation_id")

    /**
     * Although it is fetched for applicationId, this one adapter reads and writes all three
     * required keys.
     */
    val stringAdapter: JsonAdapter<String> =
        MoshiAdapterFactory.adapterForProperty(moshi, String::class.java, "applicationId", "adapter(...)")

    val installationIdAdapter: JsonAdapter<String?> =
        MoshiAdapterFactory.adapterForProperty(moshi, String::class.java, "installationId", "adapter(...)")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ConfirmCodeBody {
        // Each local stays null until its key is read, which is what the constructor call checks.
        var applicationId: String? = null
        var msisdn: String? = null
        var verificationCode: String? = null
        var installationId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key can fail in two ways: an explicit null throws unexpectedNull
                // here, and an absent key throws missingProperty when the body is built.
                0 -> applicationId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "applicationId", "application_id", reader
                    )
                1 -> msisdn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "msisdn", "msisdn",
                    reader
                )
                2 -> verificationCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "verificationCode", "verification_code", reader
                    )
                // A JSON null and a missing key both leave installationId null, and for a repeated
                // key the last occurrence wins.
                3 -> installationId = installationIdAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value lets the payload carry extra fields
                    // without failing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"application_id":"a","msisdn":"m"} passes the first two checks, then fails
        // with missingProperty for verification_code.
        return ConfirmCodeBody(
            applicationId = applicationId
                ?: throw Util.missingProperty("applicationId", "application_id", reader),
            msisdn = msisdn ?: throw Util.missingProperty("msisdn", "msisdn", reader),
            verificationCode = verificationCode ?: throw Util.missingProperty(
                "verificationCode",
                "verification_code", reader
            ),
            installationId = installationId
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ConfirmCodeBody?) {
        // Throwing before beginObject means a null value leaves the writer untouched.
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("application_id")
        stringAdapter.toJson(writer, value.applicationId)
        writer.name("msisdn")
        stringAdapter.toJson(writer, value.msisdn)
        writer.name("verification_code")
        stringAdapter.toJson(writer, value.verificationCode)
        writer.name("installation_id")
        installationIdAdapter.toJson(writer, value.installationId)
        writer.endObject()
    }

    /**
     * The result is 57 characters against an initial capacity of 51.
     */
    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(")
            append("DtcAuthModifyingApi.ConfirmCodeBody")
            append(')')
        }
}
