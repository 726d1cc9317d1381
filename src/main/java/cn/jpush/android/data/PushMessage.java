/*
 * Identifies a push message by its id alone. equals and hashCode both look only at messageId,
 * which keeps them consistent for hash sets and maps. Two messages with null ids are equal and
 * both hash to 0. The class is Serializable with a fixed version id.
 */
package cn.jpush.android.data;

import java.io.Serializable;

// A received push message; two messages with the same id are the same message.
public class PushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String messageId;

    public PushMessage(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PushMessage)) {
            return false;
        }
        String otherId = ((PushMessage) other).messageId;
        return messageId == null ? otherId == null : messageId.equals(otherId);
    }

    @Override
    public int hashCode() {
        return messageId == null ? 0 : messageId.hashCode();
    }

    @Override
    public String toString() {
        return "PushMessage{messageId=" + messageId + "}";
    }
}
