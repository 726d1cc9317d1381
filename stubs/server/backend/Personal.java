package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's personal centre: profile edits, ID photos, feedback, the share link and
 * the user's lists (courses, favourites, followed teachers, reviews, bills, watch history).
 * A row refers to another by "<name>Id" or by an embedded object with an id (e.g. "courseId" or
 * "course": {"id"}).
 */
class Personal {

    static void install(Backend backend) {
        backend.on("/education/modifyInfo", p -> {
            JSONObject user = Users.user(backend, p);
            keep(user, "headImg", p.get("headImg"));
            keep(user, "gender", p.get("gender"));
            user.put("nickname", p.get("name"));
            String age = p.get("age");
            user.put("age", age == null || age.isEmpty() ? null : Integer.valueOf(age));
            user.put("grade", p.get("level"));
            user.put("selfintroduction", p.get("signature"));
            return user;
        });
        backend.on("/education/postAutonymPassImage", p -> {
            JSONObject user = Users.user(backend, p);
            user.put("autonymPassImage", p.get("photo"));
            user.put("autonympass", 1);
            return null;
        });
        backend.on("/education/postUrl", p -> {
            JSONArray links = backend.table("shareLinks");
            if (links.isEmpty()) {
                throw new Backend.Refused("暂无分享链接");
            }
            return links.getJSONObject(0).getString("url");
        });
        backend.on("/education/postSuggestions", p -> {
            JSONObject user = Users.user(backend, p);
            if (p.get("content") == null || p.get("content").isEmpty()) {
                throw new Backend.Refused("反馈内容不能为空");
            }
            JSONObject row = new JSONObject();
            row.put("id", backend.newId());
            row.put("userId", user.getString("id"));
            row.put("content", p.get("content"));
            row.put("time", System.currentTimeMillis());
            backend.table("suggestions").add(row);
            return null;
        });
        backend.on("/education/findAllCourseByStudent", p -> {
            String userId = Users.user(backend, p).getString("id");
            List<Object> courses = new ArrayList<>();
            for (Object o : backend.table("orders")) {
                JSONObject order = (JSONObject) o;
                JSONObject course = course(backend, ref(order, "course"));
                if (userId.equals(ref(order, "user")) && order.getIntValue("status") != 7 && course != null
                        && p.getOrDefault("classStatus", "").equals(course.getString("classStatus"))
                        && !courses.contains(course)) {
                    courses.add(course);
                }
            }
            return page(courses, p);
        });
        backend.on("/education/getUserLikedCourse", p -> {
            String userId = Users.user(backend, p).getString("id");
            List<Object> courses = new ArrayList<>();
            for (Object o : backend.table("likes")) {
                JSONObject course = course(backend, ref((JSONObject) o, "course"));
                if (userId.equals(ref((JSONObject) o, "user")) && course != null) {
                    courses.add(course);
                }
            }
            return page(courses, p);
        });
        backend.on("/education/getAttentions", p -> {
            String userId = Users.user(backend, p).getString("id");
            List<Object> teachers = new ArrayList<>();
            for (Object o : backend.table("follows")) {
                JSONObject teacher = backend.find("users", "id", ref((JSONObject) o, "teacher"));
                if (userId.equals(ref((JSONObject) o, "user")) && teacher != null) {
                    teachers.add(shown(teacher));
                }
            }
            return page(teachers, p);
        });
        backend.on("/education/getCourseCommentByUserId", p -> {
            String userId = Users.user(backend, p).getString("id");
            List<Object> comments = new ArrayList<>();
            for (Object o : backend.table("comments")) {
                JSONObject comment = comment(backend, (JSONObject) o);
                if (userId.equals(ref((JSONObject) o, "user")) && comment != null) {
                    comments.add(comment);
                }
            }
            return page(comments, p);
        });
        backend.on("/education/getAllCommentsByUser", p -> {
            String teacherId = p.get("userId");
            List<Object> comments = new ArrayList<>();
            for (Object o : backend.table("comments")) {
                JSONObject comment = comment(backend, (JSONObject) o);
                if (comment != null && teacherId != null
                        && teacherId.equals(ref(comment.getJSONObject("course"), "user"))) {
                    comments.add(comment);
                }
            }
            return page(comments, p);
        });
        backend.on("/education/getCourseBillByUser", p -> {
            String userId = Users.user(backend, p).getString("id");
            List<Object> bills = new ArrayList<>();
            for (Object o : backend.table("bills")) {
                if (userId.equals(ref((JSONObject) o, "user"))) {
                    bills.add(o);
                }
            }
            return bills;
        });
        backend.on("/education/findCourseVideoRecords", p -> {
            String userId = Users.user(backend, p).getString("id");
            List<JSONObject> records = new ArrayList<>();
            for (Object o : backend.table("records")) {
                JSONObject row = (JSONObject) o;
                JSONObject course = course(backend, ref(row, "course"));
                if (userId.equals(ref(row, "user")) && course != null) {
                    JSONObject record = new JSONObject();
                    record.put("id", row.getString("id"));
                    record.put("course", course);
                    record.put("time", row.getLongValue("time"));
                    records.add(record);
                }
            }
            records.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("time")).reversed());
            return page(new ArrayList<Object>(records), p);
        });
        backend.on("/education/deleteCourseVideoRecord", p -> {
            String userId = Users.user(backend, p).getString("id");
            JSONObject record = backend.find("records", "id", p.get("id"));
            if (record == null || !userId.equals(ref(record, "user"))) {
                throw new Backend.Refused("记录不存在");
            }
            backend.table("records").remove(record);
            return null;
        });
    }

    /** Sets the key unless the value is absent or empty (the screen sends null when untouched). */
    private static void keep(JSONObject row, String key, String value) {
        if (value != null && !value.isEmpty()) {
            row.put(key, value);
        }
    }

    /** The id a row refers to under name: "<name>Id", or the id of the embedded object. */
    static String ref(JSONObject row, String name) {
        if (row == null) {
            return null;
        }
        if (row.containsKey(name + "Id")) {
            return row.getString(name + "Id");
        }
        JSONObject inner = row.getJSONObject(name);
        return inner == null ? null : inner.getString("id");
    }

    /** The course as the app reads it, its teacher embedded as "user"; null when there is none. */
    private static JSONObject course(Backend backend, String id) {
        JSONObject row = backend.find("courses", "id", id);
        if (row == null) {
            return null;
        }
        JSONObject course = (JSONObject) row.clone();
        JSONObject teacher = backend.find("users", "id", ref(row, "user"));
        if (teacher != null) {
            course.put("user", Live.teacher(backend, teacher));
        }
        return course;
    }

    /** A comment as the app reads it (Evaluate), its course resolved; null when the course is gone. */
    private static JSONObject comment(Backend backend, JSONObject row) {
        JSONObject course = course(backend, ref(row, "course"));
        if (course == null) {
            return null;
        }
        JSONObject comment = (JSONObject) row.clone();
        comment.put("course", course);
        return comment;
    }

    /** A user as others see it: without the password. */
    private static JSONObject shown(JSONObject user) {
        JSONObject copy = (JSONObject) user.clone();
        copy.remove("password");
        return copy;
    }

    /** Page p (1-based) of size rows (default 21). */
    static List<Object> page(List<Object> rows, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("size", "21"));
        int from = Math.min(rows.size(), (Integer.parseInt(p.getOrDefault("p", "1")) - 1) * size);
        return new ArrayList<>(rows.subList(Math.max(0, from), Math.min(rows.size(), from + size)));
    }
}
