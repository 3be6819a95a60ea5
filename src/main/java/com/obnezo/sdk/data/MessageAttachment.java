/*
 * Models one message attachment: an AttachmentType whose string value names the kind, a parsed
 * ContentType header, content and thumbnail Uris, and free-form data0/data1 strings. Static
 * factories create an instance through the public constructor, which installs an empty
 * ContentType, and then overwrite only the fields that kind uses. Fields a factory skips stay
 * null, 0 or NONE. getType and getReference turn strings back into enum constants, and
 * newPlaceHolderAttachment inspects the header to pick POPPER or DATA. Getters read the header
 * through ContentType, which splits it on ';' and then on '='.
 */
package com.obnezo.sdk.data;

import android.net.Uri;

import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.StringBuilderFactory;

/**
 * Message Attachments
 */
public class MessageAttachment {
    /**
     * Codes for getStringData; each of the six codes listed there returns data0, so the code
     * chosen only decides between data0 and null.
     */
    public static final int DATA_APPDESCRIPTOR = 3;

    public static final int DATA_ASSET = 1;

    // send the id of the place
    public static final int DATA_PLACEID = 2;

    // send inner IMTU information
    public static final int DATA_IMTU_EVENT = 5;

    // send inner calling information
    public static final int DATA_CALLING_EVENT = 4;

    // send inner call reminder information
    public static final int DATA_CALL_REMINDER_EVENT = 6;
    /**
     * Combined with a type=popper parameter, this mime type makes newPlaceHolderAttachment build a
     * POPPER attachment instead of DATA.
     */
    public static final String MIMETYPE_JSON = "x-idtm/json";
    // mime type definition for placeId
    public static final String MIMETYPE_PLACE = "x-idtm/place";
    /**
     * Known and used attachment types, extend as needed
     */
    public enum AttachmentType {
        /**
         * Each constant carries the string that getType matches against; for example "call-setup"
         * resolves to CALL.
         */
        DATA("data"),
        REFERENCE("reference"),
        PLACE("place"),
        STICKER("sticker"),
        CONTACT("contact"),
        // pseudo type, just to identify call
        CALL("call-setup"),
        RAW("raw"),
        POPPER("popper"),
        CALLING_EVENT("calling-event"),
        IMTU_EVENT("imtu-event"),
        IMTU_EVENT_V2("imtu-event-v2"),
        CALL_REMINDER_EVENT("call-reminder");

        private String value;

        AttachmentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * getReference resolves these strings; "unknown" gives UNKNOWN, but an unlisted string gives
     * null.
     */
    public enum ReferenceSource {
        YOUTUBE("youtube"),
        UNKNOWN("unknown");

        private String value;

        ReferenceSource(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * newDataAttachment(String, Uri, boolean) starts an attachment in BUSY when preprocessing is
     * requested and in NONE otherwise.
     */
    public enum PreprocessorState {
        NONE,
        FINISHED,
        BUSY,
        FAILED;

        PreprocessorState() {
        }
    }

    /**
     * Size -1 marks an unknown length; the String overload of newDataAttachment passes it because
     * that overload takes no size.
     */
    private static final int DEFAULT_ATTACHMENT_SIZE = -1;

    public static final String TAG = "idtm_MessageAttachment";

    public AttachmentType type;

    public String caption;

    public ContentType contentType;

    public Uri uri;

    public Uri thumbnailUri;

    /**
     * Only newDataAttachment sets this; attachments from the other factories keep 0.
     */
    public int size;

    public ReferenceSource reference;

    /**
     * data0 holds the per-kind payload returned by getStringData; data1 is set only by the private
     * all-field constructor.
     */
    public String data0, data1;
    public PreprocessorState preprocessorState = PreprocessorState.NONE;

    /**
     * Returns the raw header string given to ContentType, or null while the attachment keeps the
     * constructor's ContentType(null).
     */
    public String getContentType() {
        return this.contentType.getContentValue();
    }

    public String getReferenceString() {
        ReferenceSource reference = this.reference;

        if (reference == null)
            return null;

        return reference.getValue();
    }

    public String getTypeString() {
        return this.type.getValue();
    }

    /** The content location as a URL string (null without one). */
    public String getUrl() {
        return uri == null ? null : uri.toString();
    }

    /** The thumbnail location as a URL string (null without one). */
    public String getThumbnailUrl() {
        return thumbnailUri == null ? null : thumbnailUri.toString();
    }

    /**
     * ContentType returns the text before the first ';', so "x-idtm/json;type=popper" yields
     * "x-idtm/json".
     */
    public String getMimeType() {
        return this.contentType.getMimeType();
    }

    /**
     * Extracts youtube id
     *
     * @param youtubeUrl
     * @return id of youtube video
     */
    public static String extractYoutubeId(String youtubeUrl) {
        String youtubeId = null;
        String pattern = ".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youtubeUrl);
        if (matcher.matches()) {
            youtubeId = matcher.group(1);
        }
        return youtubeId;
    }

    /**
     * Linear search over the constants; a null or unlisted value matches none and returns null
     * rather than UNKNOWN.
     */
    public static final ReferenceSource getReference(String value) {
        for (ReferenceSource reference : EnumSet.allOf(ReferenceSource.class)) {
            if (reference.getValue().equals(value))
                return reference;
        }

        return null;
    }

    /**
     * The same linear search for attachment types; a string not used by any constant returns null.
     */
    public static final AttachmentType getType(String value) {
        for (AttachmentType type : EnumSet.allOf(AttachmentType.class)) {
            if (type.getValue().equals(value))
                return type;
        }

        return null;
    }

    /**
     * The call, call-reminder, calling-event, contact and both IMTU factories differ only in the
     * type they set; each stores the given ContentType and data0 and leaves the Uris and size at
     * their defaults.
     */
    public static final MessageAttachment newCallAttachment(ContentType contenttype, String data0) {
        MessageAttachment attachment = new MessageAttachment(AttachmentType.CALL);
        attachment.contentType = contenttype;
        attachment.data0 = data0;

        return attachment;
    }

    public static MessageAttachment newCallReminderAttachment(ContentType contenttype, String data0) {
        MessageAttachment attachment = new MessageAttachment(AttachmentType.CALL_REMINDER_EVENT);
        attachment.contentType = contenttype;
        attachment.data0 = data0;

        return attachment;
    }

    public static final MessageAttachment newCallingEventAttachment(ContentType contenttype, String data0) {
        MessageAttachment attachment = new MessageAttachment(AttachmentType.CALLING_EVENT);
        attachment.contentType = contenttype;
        attachment.data0 = data0;

        return attachment;
    }

    public static final MessageAttachment newContactAttachment(ContentType contenttype, String data0) {
        MessageAttachment attachment = new MessageAttachment(AttachmentType.CONTACT);
        attachment.contentType = contenttype;
        attachment.data0 = data0;

        return attachment;
    }

    /**
     * Parses the header string immediately by wrapping it in a ContentType; a null string gives a
     * ContentType whose accessors return null.
     */
    public static final MessageAttachment newDataAttachment(String contenttype, Uri srcsource, boolean doPreprocess) {
        PreprocessorState state = doPreprocess ? PreprocessorState.BUSY : PreprocessorState.NONE;
        return newDataAttachment(null, new ContentType(contenttype), srcsource, null, DEFAULT_ATTACHMENT_SIZE, state);
    }

    public static final MessageAttachment newImtuEventAttachment(ContentType contenttype, String data0) {
        MessageAttachment attachment = new MessageAttachment(AttachmentType.IMTU_EVENT);
        attachment.contentType = contenttype;
        attachment.data0 = data0;

        return attachment;
    }

    public static MessageAttachment newImtuEventV2Attachment(ContentType contentType, String data0) {
        MessageAttachment attachment = new MessageAttachment(AttachmentType.IMTU_EVENT_V2);
        attachment.contentType = contentType;
        attachment.data0 = data0;

        return attachment;
    }

    public static final MessageAttachment newPlaceAttachment(ContentType contenttype, Uri data, Uri preview, String data0) {
        MessageAttachment attachment = new MessageAttachment(AttachmentType.PLACE);
        attachment.uri = data;
        attachment.thumbnailUri = preview;
        attachment.contentType = contenttype;
        attachment.data0 = data0;

        return attachment;
    }

    /**
     * Picks POPPER only when the first header segment is x-idtm/json and the "type" parameter
     * equals "popper", as in "x-idtm/json;type=popper". Segments are split without trimming, so
     * "x-idtm/json; type=popper" has the key " type" and yields DATA, as does a null header.
     */
    public static final MessageAttachment newPlaceHolderAttachment(ContentType contentType, Uri data, Uri preview) {
        MessageAttachment attachment = null;

        if ((contentType != null) &&
                (MIMETYPE_JSON.equals(contentType.getMimeType())) &&
                (AttachmentType.POPPER.getValue().equals(contentType.getStringValue("type"))))
            attachment = new MessageAttachment(AttachmentType.POPPER);
        else
            attachment = new MessageAttachment(AttachmentType.DATA);

        attachment.contentType = contentType;
        attachment.uri = data;
        attachment.thumbnailUri = preview;

        return attachment;
    }

    public static final MessageAttachment newPopperAttachment(ContentType contenttype, Uri data, Uri preview, String data0) {
        MessageAttachment attachment = new MessageAttachment(AttachmentType.POPPER);
        attachment.contentType = contenttype;
        attachment.uri = data;
        attachment.thumbnailUri = preview;
        attachment.data0 = data0;

        return attachment;
    }

    public static final MessageAttachment newRawAttachment(ContentType contenttype, Uri data, Uri preview, String data0) {
        MessageAttachment attachment = new MessageAttachment(AttachmentType.RAW);

        // When no ContentType is given, the constructor's ContentType(null) is kept, so
        // getMimeType and getContentType return null.
        if (contenttype != null)
            attachment.contentType = contenttype;

        attachment.uri = data;
        attachment.thumbnailUri = preview;
        attachment.data0 = data0;

        return attachment;
    }

    public static final MessageAttachment newReferenceAttachment(String caption, ContentType contenttype, Uri data, Uri preview, ReferenceSource reference) {
        MessageAttachment attachment = new MessageAttachment(AttachmentType.REFERENCE);

        attachment.caption = caption;
        attachment.contentType = contenttype;
        attachment.uri = data;
        attachment.thumbnailUri = preview;
        attachment.reference = reference;

        return attachment;
    }

    public static final MessageAttachment newStickerAttachment(String caption, ContentType contenttype, Uri data, Uri preview, String data0) {
        MessageAttachment attachment = new MessageAttachment(AttachmentType.STICKER);

        attachment.caption = caption;
        attachment.contentType = contenttype;
        attachment.uri = data;
        attachment.thumbnailUri = preview;
        attachment.data0 = data0;

        return attachment;
    }

    /**
     * Every listed DATA_ code returns the same data0 field; any other code, such as 0 or 7,
     * returns null.
     */
    public String getStringData(int type) {
        switch (type) {
            case DATA_ASSET:
            case DATA_PLACEID:
            case DATA_APPDESCRIPTOR:
            case DATA_CALLING_EVENT:
            case DATA_IMTU_EVENT:
            case DATA_CALL_REMINDER_EVENT:
                return this.data0;
            default:
                return null;
        }
    }

    /**
     * A null argument gives false, even if this attachment's own type is null.
     */
    public boolean isType(AttachmentType type) {
        return ((type != null) && this.type == type);
    }

    @Override
    public String toString() {
        // reference is appended only when set, while preprocessorState is dereferenced directly
        // and must be non-null here.
        StringBuilder sb = StringBuilderFactory.startBuilder("MessageAttachment[type=");

        sb.append(this.type);
        sb.append(", caption=");
        sb.append(this.caption);
        sb.append(", contentType=");
        sb.append(this.contentType);
        sb.append(", uri=");
        sb.append(this.uri);
        sb.append(", thumbnailUri=");
        sb.append(this.thumbnailUri);
        sb.append(", size=");
        sb.append(this.size);

        if (this.reference != null) {
            sb.append(", reference=");
            sb.append(this.reference);
        }

        sb.append(", data0=");
        sb.append(this.data0);
        sb.append(", data1=");
        sb.append(this.data1);
        sb.append(", preprocessorState=").append(this.preprocessorState.toString());
        sb.append(']');

        return sb.toString();
    }

    /**
     * Unlike the other factories, this one also sets size and preprocessorState; the String
     * overload delegates to it with size -1.
     */
    public static final MessageAttachment newDataAttachment(String caption, ContentType contenttype, Uri data, Uri preview, int size, PreprocessorState preprocessorState) {
        MessageAttachment attachment = new MessageAttachment(AttachmentType.DATA);

        attachment.caption = caption;
        attachment.contentType = contenttype;
        attachment.uri = data;
        attachment.thumbnailUri = preview;
        attachment.size = size;
        attachment.preprocessorState = preprocessorState;

        return attachment;
    }

    /**
     * Assigns every field, including data1, and leaves preprocessorState at NONE; contentType is
     * stored exactly as passed.
     */
    private MessageAttachment(AttachmentType type, String caption, int size, ContentType contenttype, Uri data, Uri preview, ReferenceSource reference, String data0, String data1) {
        this.type = type;
        this.caption = caption;
        this.size = size;
        this.contentType = contenttype;
        this.uri = data;
        this.thumbnailUri = preview;
        this.reference = reference;
        this.data0 = data0;
        this.data1 = data1;
    }

    /**
     * Starts with ContentType(null), whose parsed parts stay null, so the header getters return
     * null until a factory replaces it.
     */
    public MessageAttachment(AttachmentType type) {
        this.type = type;
        this.contentType = new ContentType(null);
    }
}
