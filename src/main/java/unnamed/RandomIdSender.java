/*
 * Runnable that gives target a fresh unique id, made of a random UUID followed by "R". It returns
 * without setting anything when CommonUtils.isEmpty reports that source's chatId is empty.
 */
package unnamed;

import java.util.UUID;

public class RandomIdSender implements Runnable {

    public final ChatSession target;
    public final ChatSession source;

    public RandomIdSender(ChatSession target, ChatSession source) {
        this.target = target;
        this.source = source;
    }

    @Override
    public void run() {
        if (CommonUtils.isEmpty(this.source.chatId)) {
            return;
        }

        int i = Constants.mode;
        String str = UUID.randomUUID().toString() + "R";
        target.setUniqueId(str);
    }
}
