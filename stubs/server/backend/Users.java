package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The backend stand-in's users and readers: sign-in, registration and the library card.
 */
class Users {

    static void install(Backend backend) {
        backend.on("/education/loginV2", p -> {
            JSONObject user = backend.find("users", "tel", p.get("phone"));
            if (user == null || !user.getString("password").equals(p.get("pwd"))) {
                throw new Backend.Refused("手机号或密码错误");
            }
            user.put("loginTime", System.currentTimeMillis());
            return user;
        });
        backend.on("/education/registerNoInfo", p -> register(backend, p));
        backend.on("/education/registerV3", p -> {
            JSONObject user = register(backend, p);
            user.put("nickname", p.get("name"));
            user.put("gender", p.getOrDefault("gender", ""));
            user.put("headImg", p.get("headImg"));
            user.put("age", p.get("age") == null ? null : Integer.valueOf(p.get("age")));
            user.put("grade", p.get("level"));
            user.put("selfintroduction", p.get("signature"));
            return user;
        });
        backend.on("/libsystem/app/appAction_addReader.action", p -> {
            JSONObject user = user(backend, p);
            JSONObject reader = backend.find("readers", "userId", user.getString("id"));
            if (reader == null) {
                reader = new JSONObject();
                reader.put("readerId", backend.newId());
                reader.put("userId", user.getString("id"));
                reader.put("name", user.getString("nickname"));
                reader.put("paperNO", "R" + reader.getString("readerId"));
                reader.put("borrowNowCount", 0);
                reader.put("memberType", 0);
                backend.table("readers").add(reader);
            }
            return reader;
        });
    }

    /** The signed-in user of a call (its userId); refused without one. */
    static JSONObject user(Backend backend, Map<String, String> p) {
        JSONObject user = backend.find("users", "id", p.get("userId"));
        if (user == null) {
            throw new Backend.Refused("请先登录");
        }
        return user;
    }

    private static JSONObject register(Backend backend, Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty() || p.get("pwd") == null || p.get("pwd").isEmpty()) {
            throw new Backend.Refused("请输入手机号和密码");
        }
        if (backend.find("users", "tel", phone) != null) {
            throw new Backend.Refused("该手机号已注册");
        }
        JSONObject user = new JSONObject();
        user.put("id", backend.newId());
        user.put("username", "10" + user.getString("id"));
        user.put("nickname", phone);
        user.put("tel", phone);
        user.put("password", p.get("pwd"));
        user.put("gender", "");
        user.put("autonympass", 0);
        backend.table("users").add(user);
        return user;
    }
}
