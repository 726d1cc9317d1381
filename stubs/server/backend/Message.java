package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's messages: letters between users and the chat lists built from them,
 * contacts and blocks, notices and system messages, and random chat (its waiting queue and open
 * talks). Tables: chats, contacts, shields, events, notes, talks, talkQueue (and users).
 */
class Message {

    private static final int SIZE = 21;
    private static final int NOTICE_ALL = 60;
    private static final int NOTICE_SINGLE = 61;

    static void install(Backend backend) {
        backend.on("/education/user/getChatMembers", p -> page(chatMembers(backend, p, ""), p));
        backend.on("/education/user/searchChatMembers", p -> page(chatMembers(backend, p, p.getOrDefault("word", "")), p));
        backend.on("/education/user/getContactMembers", p -> {
            String me = Users.user(backend, p).getString("id");
            List<Object> users = new ArrayList<>();
            for (Object row : backend.table("contacts")) {
                JSONObject contact = (JSONObject) row;
                JSONObject user = backend.find("users", "id", contact.getString("contactId"));
                if (me.equals(contact.getString("userId")) && user != null && !shielded(backend, me, user.getString("id"))) {
                    users.add(open(user));
                }
            }
            return page(users, p);
        });
        backend.on("/education/user/deleteContactOfUser", p -> {
            String me = Users.user(backend, p).getString("id");
            String other = p.get("toUserId");
            backend.table("contacts").removeIf(row -> me.equals(((JSONObject) row).getString("userId"))
                    && ((JSONObject) row).getString("contactId").equals(other));
            deleteChats(backend, me, other);
            return null;
        });
        backend.on("/education/user/deleteChatsOfUser", p -> {
            deleteChats(backend, Users.user(backend, p).getString("id"), p.get("toUserId"));
            return null;
        });
        backend.on("/education/postShielding", p -> {
            String me = Users.user(backend, p).getString("id");
            if (backend.find("users", "id", p.get("toUserId")) == null) {
                throw new Backend.Refused("用户不存在");
            }
            if (!shielded(backend, me, p.get("toUserId"))) {
                JSONObject shield = new JSONObject();
                shield.put("userId", me);
                shield.put("toUserId", p.get("toUserId"));
                backend.table("shields").add(shield);
            }
            return null;
        });
        backend.on("/education/updateOpenId", p -> {
            JSONObject user = Users.user(backend, p);
            user.put("openid", p.get("openid"));
            return open(user);
        });

        backend.on("/education/postChatV2", p -> {
            JSONObject from = backend.find("users", "id", p.get("fromUserId"));
            JSONObject to = backend.find("users", "id", p.get("toUserId"));
            String content = p.get("content");
            if (from == null || to == null || !from.getString("id").equals(Users.user(backend, p).getString("id"))) {
                throw new Backend.Refused("用户不存在");
            }
            if (content == null || content.isEmpty()) {
                throw new Backend.Refused("消息不能为空");
            }
            if (shielded(backend, to.getString("id"), from.getString("id"))) {
                throw new Backend.Refused("对方已屏蔽你");
            }
            JSONObject chat = new JSONObject();
            chat.put("id", backend.newId());
            chat.put("fromUserId", from.getString("id"));
            chat.put("toUserId", to.getString("id"));
            chat.put("content", content);
            chat.put("contentType", p.getOrDefault("contentType", "0"));
            chat.put("time", System.currentTimeMillis());
            backend.table("chats").add(chat);
            return null;
        });
        backend.on("/education/getChatsV2", p -> {
            String me = Users.user(backend, p).getString("id");
            String other = p.get("toUserId");
            List<Object> chats = new ArrayList<>();
            for (JSONObject chat : newestFirst(backend.table("chats"))) {
                if (between(chat, me, other)) {
                    JSONObject shown = new JSONObject();
                    shown.put("content", chat.getString("content"));
                    shown.put("contentType", chat.getString("contentType"));
                    shown.put("time", chat.getLongValue("time"));
                    shown.put("userByUserOneId", open(backend.find("users", "id", chat.getString("fromUserId"))));
                    shown.put("userByUserTwoId", open(backend.find("users", "id", chat.getString("toUserId"))));
                    chats.add(shown);
                }
            }
            return page(chats, p);
        });

        backend.on("/education/getEvents", p -> {
            String me = Users.user(backend, p).getString("id");
            List<Object> events = new ArrayList<>();
            for (JSONObject event : newestFirst(backend.table("events"))) {
                if (event.getIntValue("targetType") == NOTICE_ALL || forUser(event, me)) {
                    events.add(event);
                }
            }
            return page(events, p);
        });
        backend.on("/education/getSystemEvents", p -> {
            String me = Users.user(backend, p).getString("id");
            List<Object> events = new ArrayList<>();
            for (JSONObject event : newestFirst(backend.table("events"))) {
                int type = event.getIntValue("targetType");
                if (type == NOTICE_ALL || type == NOTICE_SINGLE && forUser(event, me)) {
                    events.add(event);
                }
            }
            return page(events, p);
        });
        backend.on("/education/setEventIsRead", p -> {
            String me = Users.user(backend, p).getString("id");
            for (Object row : backend.table("events")) {
                if (forUser((JSONObject) row, me)) {
                    ((JSONObject) row).put("receiverIsRead", true);
                }
            }
            return null;
        });
        backend.on("/education/deleteEvent", p -> {
            Users.user(backend, p);
            JSONObject event = backend.find("events", "id", p.get("eventId"));
            if (event == null) {
                throw new Backend.Refused("消息不存在");
            }
            backend.table("events").remove(event);
            return null;
        });
        backend.on("/education/getNote", p -> {
            JSONObject note = backend.find("notes", "id", p.get("noteId"));
            if (note == null) {
                throw new Backend.Refused("内容不存在");
            }
            return note;
        });

        backend.on("/education/checkOnTalk", p -> talk(backend, Users.user(backend, p).getString("id")));
        backend.on("/education/joinTalk", p -> {
            String me = Users.user(backend, p).getString("id");
            JSONObject group = talk(backend, me);
            if (group != null) {
                return group;
            }
            JSONArray queue = backend.table("talkQueue");
            for (Object row : queue) {
                String waiting = ((JSONObject) row).getString("userId");
                if (!waiting.equals(me)) {
                    queue.remove(row);
                    JSONObject talk = new JSONObject();
                    talk.put("aid", waiting);
                    talk.put("bid", me);
                    backend.table("talks").add(talk);
                    return talk(backend, me);
                }
            }
            if (backend.find("talkQueue", "userId", me) == null) {
                JSONObject waiting = new JSONObject();
                waiting.put("userId", me);
                queue.add(waiting);
            }
            throw new Backend.Refused("正在等待匹配");
        });
        backend.on("/education/getTalkCount", p -> {
            JSONObject count = new JSONObject();
            count.put("onlineUser", 2 * backend.table("talks").size());
            count.put("waitUser", backend.table("talkQueue").size());
            return count;
        });
        backend.on("/education/closeTalk", p -> {
            String uid = p.get("uid");
            if (!backend.table("talks").removeIf(row -> uid != null && (uid.equals(((JSONObject) row).getString("aid"))
                    || uid.equals(((JSONObject) row).getString("bid"))))) {
                throw new Backend.Refused("没有进行中的聊天");
            }
            return null;
        });
        backend.on("/education/closeJoinTalk", p -> {
            String uid = p.get("uid");
            backend.table("talkQueue").removeIf(row -> ((JSONObject) row).getString("userId").equals(uid));
            return null;
        });
    }

    /**
     * The users the signed-in user has letters with whose nickname holds the word, each with the
     * last letter (lastMsg, lastMsgTime), the latest first.
     */
    private static List<Object> chatMembers(Backend backend, Map<String, String> p, String word) {
        String me = Users.user(backend, p).getString("id");
        Map<String, JSONObject> members = new LinkedHashMap<>();
        for (JSONObject chat : newestFirst(backend.table("chats"))) {
            String from = chat.getString("fromUserId");
            String other = me.equals(from) ? chat.getString("toUserId") : me.equals(chat.getString("toUserId")) ? from : null;
            JSONObject user = other == null ? null : backend.find("users", "id", other);
            if (user != null && !members.containsKey(other) && user.getString("nickname").contains(word)) {
                JSONObject member = open(user);
                member.put("lastMsg", chat.getString("content"));
                member.put("lastMsgTime", chat.getLongValue("time"));
                members.put(other, member);
            }
        }
        return new ArrayList<Object>(members.values());
    }

    /** Page p (1-based) of size "size" (21 when not given). */
    private static List<Object> page(List<Object> rows, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("p", "1")));
        int size = Integer.parseInt(p.getOrDefault("size", "" + SIZE));
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static List<JSONObject> newestFirst(JSONArray table) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : table) {
            rows.add((JSONObject) row);
        }
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("time")).reversed());
        return rows;
    }

    private static boolean between(JSONObject chat, String a, String b) {
        String from = chat.getString("fromUserId");
        String to = chat.getString("toUserId");
        return from.equals(a) && to.equals(b) || from.equals(b) && to.equals(a);
    }

    private static void deleteChats(Backend backend, String a, String b) {
        backend.table("chats").removeIf(row -> between((JSONObject) row, a, b));
    }

    private static boolean shielded(Backend backend, String userId, String toUserId) {
        for (Object row : backend.table("shields")) {
            JSONObject shield = (JSONObject) row;
            if (shield.getString("userId").equals(userId) && shield.getString("toUserId").equals(toUserId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean forUser(JSONObject event, String userId) {
        JSONObject to = event.getJSONObject("userByBid");
        return to != null && userId.equals(to.getString("id"));
    }

    /** The user's open random talk as a Group {aid, bid, auser, buser}; null when there is none. */
    private static JSONObject talk(Backend backend, String userId) {
        for (Object row : backend.table("talks")) {
            JSONObject talk = (JSONObject) row;
            if (userId.equals(talk.getString("aid")) || userId.equals(talk.getString("bid"))) {
                JSONObject group = new JSONObject();
                group.put("aid", talk.getString("aid"));
                group.put("bid", talk.getString("bid"));
                group.put("auser", open(backend.find("users", "id", talk.getString("aid"))));
                group.put("buser", open(backend.find("users", "id", talk.getString("bid"))));
                return group;
            }
        }
        return null;
    }

    /** A user as others see it: without the password. */
    private static JSONObject open(JSONObject user) {
        if (user == null) {
            return null;
        }
        JSONObject copy = (JSONObject) user.clone();
        copy.remove("password");
        return copy;
    }
}
