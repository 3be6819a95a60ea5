// Stand-in for the Zoho SalesIQ Mobilisten SDK's Department (the SDK is not served).
package com.zoho.livechat.android.models;

/** A support department: id, name and whether an operator is online. */
public class Department {
    private final String id;
    private final String name;
    private final boolean available;

    public Department(String id, String name, boolean available) {
        this.id = id;
        this.name = name;
        this.available = available;
    }

    /** From a department record: "id", "name" and "available"/"status" ("online"). */
    public Department(java.util.Map<?, ?> record) {
        this(record.get("id") == null ? null : String.valueOf(record.get("id")),
                record.get("name") == null ? null : String.valueOf(record.get("name")),
                Boolean.TRUE.equals(record.get("available")) || "true".equals(String.valueOf(record.get("available")))
                        || "online".equalsIgnoreCase(String.valueOf(record.get("status"))));
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public boolean isAvailable() { return available; }

    @Override
    public String toString() {
        return name;
    }
}
