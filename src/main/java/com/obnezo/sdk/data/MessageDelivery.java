package com.obnezo.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A MessageDelivery model.
 */
public final class MessageDelivery implements Parcelable {
    /**
     * The possible delivery channels
     */
    public enum DeliveryVia {
        // 0
        UNKNOWN(0, "unknown"),
        // 1
        NOT_ALLOWED(1, "not_allowed"),
        // 2
        SMS(2, "sms"),
        // 3
        IP(3, "ip");

        /**
         * The index ranks channels for getPrimaryMessageDelivery, where a higher index wins, so IP
         * at 3 outranks SMS at 2.
         */
        private int index;
        private String value;

        DeliveryVia(int index, String value) {
            this.index = index;
            this.value = value;
        }

        public int getIndex() {
            return index;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * Client generated mobile number with country code prepended.
     */
    public String mobileNumber;
    public DeliveryVia deliveryVia;
    /**
     * The date that the data was refreshed from the backend.
     */
    public long refreshedOn;

    private MessageDelivery(Parcel source) {
        mobileNumber = source.readString();
        // Reads must follow the writeToParcel order: number, channel, refresh time. The channel
        // goes through Java serialization, which stores the enum constant by name, so renaming a
        // constant changes what can be read back.
        deliveryVia = (DeliveryVia) source.readSerializable();
        refreshedOn = source.readLong();
    }

    public MessageDelivery() {
    }

    public MessageDelivery(String mobileNumber, DeliveryVia deliveryVia, long refreshedOn) {
        this.mobileNumber = mobileNumber;
        this.deliveryVia = deliveryVia;
        this.refreshedOn = refreshedOn;
    }

    /**
     * True if the current MessageDelivery delivers via the given delivery channel.
     *
     * @param deliveryVia The delivery channel.
     * @return True if current delivers via the given delivery channel, false otherwise.
     */
    public boolean contains(DeliveryVia deliveryVia) {
        // Identity comparison is enough because each channel is a single enum constant. A null
        // argument matches only when no channel is set.
        return this.deliveryVia == deliveryVia;
    }

    /**
     * Looks into the given HashMap for MessageDeliveries with mobile numbers matching those in given list and returns
     * those found in the given list.
     *
     * @param all The HashMap of deliveries.
     * @param recipients The list of deliveries matching the ones in given list.
     * @param mobileNumbers The list of mobile numbers to look for.
     * @return The filled recipients list.
     */
    public static final List<MessageDelivery> filter(HashMap<String, MessageDelivery> all,
            List<MessageDelivery> recipients, List<String> mobileNumbers) {
        // Matches are appended to recipients without clearing it, in mobileNumbers order. A number
        // listed twice adds its delivery twice, and numbers missing from the map are skipped.
        for (String mobileNumber : mobileNumbers) {
            MessageDelivery delivery = all.get(mobileNumber);
            if (delivery != null) {
                recipients.add(delivery);
            }
        }
        return recipients;
    }

    /**
     * Populates the given result list with MessageDeliveries that deliver via given delivery channel.
     *
     * @param recipients The list of MessageDeliveries.
     * @param result The result list.
     * @param deliveryVia The delivery channel.
     * @return The result list.
     */
    public static final List<MessageDelivery> filter(List<MessageDelivery> recipients, List<MessageDelivery> result,
            DeliveryVia deliveryVia) {
        // Matches are appended to result in input order.
        for (MessageDelivery delivery : recipients) {
            if (delivery.deliveryVia == deliveryVia) {
                // contains goes through equals, which compares only mobileNumber. A second
                // delivery for a number already in result is dropped even if it is a different
                // object.
                if (!result.contains(delivery)) {
                    result.add(delivery);
                }
            }
        }

        return result;
    }

    /**
     * Finds the primary MessageDelivery from the given list of MessageDeliveries.
     * The primary MessageDelivery is the MessageDelivery that has a delivery via with the highest index.
     *
     * @param msgDeliveryList The list of MessageDeliveries.
     * @return The primary {@link MessageDelivery} or {@code null} if the list is null or empty.
     */
    public static final MessageDelivery getPrimaryMessageDelivery(List<MessageDelivery> msgDeliveryList) {
        MessageDelivery primary = null;

        // Null or empty input returns null.
        if (msgDeliveryList != null && msgDeliveryList.size() != 0) {
            DeliveryVia deliveryVia = DeliveryVia.UNKNOWN;
            // Starting from the first entry means it is returned when nothing beats UNKNOWN, for
            // example when every entry is UNKNOWN.
            primary = msgDeliveryList.get(0);

            for (MessageDelivery currentData : msgDeliveryList) {
                // Strict greater-than keeps the earliest of equal channels: for [SMS a, IP b, IP
                // c] the result is b.
                if (currentData.deliveryVia.getIndex() > deliveryVia.getIndex()) {
                    deliveryVia = currentData.deliveryVia;
                    primary = currentData;
                }
            }
        }

        return primary;
    }

    public MessageDelivery copy() {
        // The strings and the enum are immutable, so sharing them gives an independent copy.
        return new MessageDelivery(mobileNumber, deliveryVia, refreshedOn);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on mobileNumber, matching hashCode. Deliveries that differ only in
        // channel or refresh time are therefore equal and collide as map keys.
        if (obj != null && obj instanceof MessageDelivery) {
            return ((MessageDelivery) obj).mobileNumber.equals(mobileNumber);
        }
        return super.equals(obj);
    }

    /**
     * Returns the value of the delivery channel for this MessageDelivery object.
     *
     * @return The value of the delivery channel for this MessageDelivery object.
     */
    public String getDeliveryViaString() {
        return deliveryVia.getValue();
    }

    /**
     * Finds the delivery channel that has the given value.
     *
     * @param value The value of the delivery channel to search for.
     * @return The delivery channel, {@link DeliveryVia#UNKNOWN} if cannot be found.
     */
    public static final DeliveryVia getDeliveryVia(String value) {
        // A null or unmatched value yields UNKNOWN. Matching is exact and case-sensitive, so "SMS"
        // does not find SMS.
        DeliveryVia deliveryVia = DeliveryVia.UNKNOWN;

        Iterator<DeliveryVia> iterator = EnumSet.allOf(DeliveryVia.class).iterator();
        while (iterator.hasNext()) {
            DeliveryVia currentDeliveryVia = iterator.next();
            if (currentDeliveryVia.getValue().equals(value)) {
                deliveryVia = currentDeliveryVia;
                break;
            }
        }

        return deliveryVia;
    }

    @Override
    public int hashCode() {
        return mobileNumber.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder() //
                .append("MessageDelivery[mobileNumber=") //
                .append(mobileNumber) //
                .append(", deliveryVia=") //
                .append(deliveryVia) //
                .append(", refreshedOn=") //
                .append(refreshedOn) //
                .append("]") //
                .toString();
    }

    // Implements Parcelable contract.
    // This is the means by which you make your object parcelable (being able to transfer the full data
    // content of this class through Intents and savedInstanceState).

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobileNumber);
        // This order is the parcel layout that the private Parcel constructor reads back.
        dest.writeSerializable(deliveryVia);
        dest.writeLong(refreshedOn);
    }

    public static final Parcelable.Creator<MessageDelivery> CREATOR = new Parcelable.Creator<MessageDelivery>() {
        @Override
        public MessageDelivery createFromParcel(Parcel source) {
            return new MessageDelivery(source);
        }

        @Override
        public MessageDelivery[] newArray(int size) {
            return new MessageDelivery[size];
        }
    };
}
