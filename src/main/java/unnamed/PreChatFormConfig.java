package unnamed;

import java.util.Hashtable;

/**
 * One pre-chat form message as the live-chat server sends it: a table of its values. The title is
 * the message text ("msg"); attenderName is the name shown for the sender ("dname").
 */
public class PreChatFormConfig {
    public final Hashtable values;
    public String title;
    public Integer titleResId;
    public String attenderName;
    /** What the form message asks for (a visitor field by "type", or a department choice); null when neither. */
    public FormMessageMeta formFields;

    public PreChatFormConfig(Hashtable values) {
        this.values = values;
        Object type = values.get("type");
        Object departments = values.get("departments");
        if (type != null || departments != null) {
            this.formFields = new FormMessageMeta(Boolean.parseBoolean(String.valueOf(values.get("skippable"))),
                    type == null ? null : new FormMessageMeta.FormField(String.valueOf(type), values.get("name") == null ? null : String.valueOf(values.get("name"))),
                    departments == null ? null : String.valueOf(departments));
        }
        Object msg = values.get("msg");
        this.title = msg == null ? "" : String.valueOf(msg);
        Object name = values.get("dname");
        this.attenderName = name == null ? null : String.valueOf(name);
    }

    /** The part of the form being filled: the visitor field it asks for ("type": visitor_name, ...); null when none. */
    public Section getSection() {
        Object type = values.get("type");
        return type == null ? null : new Section(new Field(String.valueOf(type)));
    }

    public static class Section {
        private final Field field;

        Section(Field field) {
            this.field = field;
        }

        public Field getField() {
            return field;
        }
    }

    public static class Field {
        private final String fieldName;

        Field(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return fieldName;
        }
    }

    @Override
    public String toString() {
        return JsonConverter2.toJsonString(values);
    }
}
