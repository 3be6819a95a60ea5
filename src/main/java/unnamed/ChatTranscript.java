/*
 * Holds a chat transcript built from a Hashtable. The keys visitor_question, form_type, dname,
 * title and msglist are each optional, and each msglist entry is a Hashtable wrapped in a
 * PreChatFormConfig. toString puts only the non-null fields back under the same keys and
 * serializes them with JsonConverter2.toJsonString.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;

public class ChatTranscript {
    public String visitorQuestion;
    public String formType;
    public String displayName;
    public String title;
    public ArrayList<PreChatFormConfig> messages;

    public ChatTranscript(Hashtable params) {
        this.visitorQuestion = (String) params.get("visitor_question"); // optional
        this.formType = (String) params.get("form_type"); // optional
        this.displayName = (String) params.get("dname"); // optional
        this.title = (String) params.get("title"); // optional
        ArrayList msgs = (ArrayList) params.get("msglist"); // optional
        // With no msglist, messages stays null rather than empty, so toString leaves that key out.
        if (msgs != null) {
            this.messages = new ArrayList<>();
            for (int i = 0; i < msgs.size(); i++) {
                Hashtable message = (Hashtable) msgs.get(i);
                PreChatFormConfig formConfig = new PreChatFormConfig(message);
                this.messages.add(formConfig);
            }
        }
    }

    @Override
    public String toString() {
        Hashtable params = new Hashtable();
        if (visitorQuestion != null) {
            params.put("visitor_question", this.visitorQuestion);
        }
        if (formType != null) {
            params.put("form_type", formType);
        }
        if (displayName != null) {
            params.put("dname", this.displayName);
        }
        if (title != null) {
            params.put("title", this.title);
        }
        // The PreChatFormConfig list itself is stored, not the original Hashtables.
        if (messages != null) {
            params.put("msglist", this.messages);
        }
        return JsonConverter2.toJsonString(params);
    }
}
