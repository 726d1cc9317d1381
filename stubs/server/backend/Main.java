package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The backend stand-in's courses, teachers and their search: the home, course, skill and search
 * screens, their pickers (areas, subjects, schools) and following a teacher.
 * Tables: courses (the teacher as user.id), users, areas (id, name, parentId), subjects (id, name,
 * msg, level, pid), schools (name, cityId), tags (hot search words), follows (userId, teacherId),
 * configs (the app's settings).
 */
class Main {

    static final int PAGE_SIZE = 21;

    static void install(Backend backend) {
        backend.on("/education/findCoursesForStudent", p -> page(p, courses(backend, course -> {
            // The teacher's own list always asks for a classStatus; without one, userId is only the
            // signed-in user that every call carries.
            if (given(p, "classStatus")) {
                if (!p.get("classStatus").equals(course.getString("classStatus"))
                        || given(p, "userId") && !p.get("userId").equals(teacherId(course))) {
                    return false;
                }
            }
            if (given(p, "saleStatus") && !p.get("saleStatus").equals(course.getString("saleStatus"))) {
                return false;
            }
            return !given(p, "searchKey") || course.getString("name").contains(p.get("searchKey"))
                    || subjectName(course).contains(p.get("searchKey"));
        })));

        backend.on("/education/gethotCourse", p -> {
            String courseType = given(p, "courseType") ? p.get("courseType") : "1";
            List<JSONObject> found = courses(backend, course -> courseType.equals(course.getString("teachType"))
                    && (!given(p, "areaId") || inArea(backend, course, p.get("areaId"))));
            found.sort(Comparator.comparingInt((JSONObject course) -> course.getIntValue("studentNumNow")).reversed());
            return page(p, found);
        });

        backend.on("/education/getAreaParentId", p -> {
            JSONObject area = backend.find("areas", "id", p.get("areaId"));
            if (area == null) {
                throw new Backend.Refused("没有这个地区");
            }
            return area.getString("parentId");
        });

        backend.on("/education/getCourses", p -> {
            List<JSONObject> found = courses(backend, course -> matches(backend, course, p)
                    && (!given(p, "searchKey") || course.getString("name").contains(p.get("searchKey"))));
            sort(found, p);
            return page(p, found);
        });

        backend.on("/education/getTeachers", p -> {
            List<JSONObject> teachers = new ArrayList<>();
            for (Object row : backend.table("users")) {
                JSONObject user = (JSONObject) row;
                if (!"1".equals(user.getString("type"))
                        || given(p, "searchKey") && !user.getString("nickname").contains(p.get("searchKey"))
                        || given(p, "gender") && !p.get("gender").equals(user.getString("gender"))
                        || given(p, "record") && !p.get("record").equals(user.getString("record"))) {
                    continue;
                }
                boolean teaches = false;
                for (Object course : backend.table("courses")) {
                    teaches |= user.getString("id").equals(teacherId((JSONObject) course))
                            && matches(backend, (JSONObject) course, p);
                }
                if (teaches) {
                    teachers.add(user(user));
                }
            }
            return page(p, teachers);
        });

        backend.on("/education/getHotSearchTag", p -> backend.table("tags"));

        backend.on("/education/findAllSchool", p -> {
            JSONArray schools = new JSONArray();
            for (Object row : backend.table("schools")) {
                if (!given(p, "cityId") || p.get("cityId").equals(((JSONObject) row).getString("cityId"))) {
                    JSONObject school = new JSONObject();
                    school.put("name", ((JSONObject) row).getString("name"));
                    schools.add(school);
                }
            }
            return schools;
        });

        backend.on("/education/gethotSchoolFromCourse", p -> {
            Set<String> names = new LinkedHashSet<>();
            for (Object row : backend.table("courses")) {
                JSONObject course = (JSONObject) row;
                if (given(course, "school") && (!given(p, "cityId") || p.get("cityId").equals(course.getString("cityId")))) {
                    names.add(course.getString("school"));
                }
            }
            return names;
        });

        backend.on("/education/findAreas", p -> {
            JSONArray areas = new JSONArray();
            for (Object row : backend.table("areas")) {
                JSONObject area = (JSONObject) row;
                if (area.getString("parentId").equals(p.get("cityId"))) {
                    JSONObject child = new JSONObject();
                    child.put("id", area.getString("id"));
                    child.put("name", area.getString("name"));
                    areas.add(child);
                }
            }
            return areas;
        });

        backend.on("/education/findCourseSubjects", p -> {
            JSONArray subjects = new JSONArray();
            for (Object row : backend.table("subjects")) {
                JSONObject subject = (JSONObject) row;
                if (subject.getString("level").equals(p.get("level")) && subject.getString("pid").equals(p.get("pid"))) {
                    subjects.add(subject);
                }
            }
            return subjects;
        });

        // The settings ConfigData keeps (com.student.config): key, value, detail.
        backend.on("/education/getConfigAll", p -> backend.table("configs"));

        backend.on("/education/getUser", p -> {
            JSONObject user = backend.find("users", "id", p.get("userId"));
            if (user == null) {
                throw new Backend.Refused("没有这个用户");
            }
            return user(user);
        });

        backend.on("/education/isAttentionV2", p -> follow(backend, Users.user(backend, p), teacher(backend, p)) != null);

        backend.on("/education/postAttention", p -> {
            JSONObject user = Users.user(backend, p);
            JSONObject teacher = teacher(backend, p);
            if (follow(backend, user, teacher) == null) {
                JSONObject follow = new JSONObject();
                follow.put("userId", user.getString("id"));
                follow.put("teacherId", teacher.getString("id"));
                backend.table("follows").add(follow);
                teacher.put("fansCount", teacher.getIntValue("fansCount") + 1);
            }
            return null;
        });

        backend.on("/education/deleteAttention", p -> {
            JSONObject follow = follow(backend, Users.user(backend, p), teacher(backend, p));
            if (follow == null) {
                throw new Backend.Refused("还没有关注");
            }
            backend.table("follows").remove(follow);
            JSONObject teacher = teacher(backend, p);
            teacher.put("fansCount", teacher.getIntValue("fansCount") - 1);
            return null;
        });
    }

    /** The courses passing the test, each with its whole teacher. */
    static List<JSONObject> courses(Backend backend, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (Object row : backend.table("courses")) {
            if (test.test((JSONObject) row)) {
                JSONObject course = (JSONObject) ((JSONObject) row).clone();
                JSONObject teacher = backend.find("users", "id", teacherId(course));
                if (teacher != null) {
                    course.put("user", Live.teacher(backend, teacher));
                }
                found.add(course);
            }
        }
        return found;
    }

    /** The getCourses and getTeachers filters, on the course and its teacher; "" means any. */
    private static boolean matches(Backend backend, JSONObject course, Map<String, String> p) {
        JSONObject teacher = backend.find("users", "id", teacherId(course));
        JSONObject subject = course.getJSONObject("courseSubject");
        return (!given(p, "subjectId") || subject != null && p.get("subjectId").equals(subject.getString("id")))
                && (!given(p, "teachType") || p.get("teachType").equals(course.getString("teachType")))
                && (!given(p, "cityId") || p.get("cityId").equals(course.getString("cityId")))
                && (!given(p, "areaId") || p.get("areaId").equals(course.getString("areaId")))
                && (!given(p, "school") || p.get("school").equals(course.getString("school")))
                && (!given(p, "gender") || teacher != null && p.get("gender").equals(teacher.getString("gender")))
                && (!given(p, "record") || teacher != null && p.get("record").equals(teacher.getString("record")));
    }

    /** order createTime, studentNumNow or price; sort asc or desc (default desc). */
    private static void sort(List<JSONObject> courses, Map<String, String> p) {
        String order = p.get("order");
        if ("createTime".equals(order) || "studentNumNow".equals(order) || "price".equals(order)) {
            Comparator<JSONObject> comparator = Comparator.comparingLong(course -> course.getLongValue(order));
            courses.sort("asc".equals(p.get("sort")) ? comparator : comparator.reversed());
        }
    }

    private static boolean inArea(Backend backend, JSONObject course, String areaId) {
        if (areaId.equals(course.getString("cityId")) || areaId.equals(course.getString("areaId"))) {
            return true;
        }
        JSONObject city = backend.find("areas", "id", course.getString("cityId"));
        return city != null && areaId.equals(city.getString("parentId"));
    }

    /** Page p (1-based) of size rows (default 21). */
    static List<JSONObject> page(Map<String, String> p, List<JSONObject> rows) {
        int page = given(p, "p") ? Integer.parseInt(p.get("p")) : 1;
        int size = given(p, "size") ? Integer.parseInt(p.get("size")) : PAGE_SIZE;
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** A user as other users see it: without the password. */
    static JSONObject user(JSONObject row) {
        JSONObject user = (JSONObject) row.clone();
        user.remove("password");
        return user;
    }

    private static String teacherId(JSONObject course) {
        JSONObject teacher = course.getJSONObject("user");
        return teacher == null ? null : teacher.getString("id");
    }

    private static String subjectName(JSONObject course) {
        JSONObject subject = course.getJSONObject("courseSubject");
        return subject == null || subject.getString("name") == null ? "" : subject.getString("name");
    }

    private static JSONObject teacher(Backend backend, Map<String, String> p) {
        JSONObject teacher = backend.find("users", "id", p.get("teacherId"));
        if (teacher == null) {
            throw new Backend.Refused("没有这位老师");
        }
        return teacher;
    }

    private static JSONObject follow(Backend backend, JSONObject user, JSONObject teacher) {
        for (Object row : backend.table("follows")) {
            JSONObject follow = (JSONObject) row;
            if (user.getString("id").equals(follow.getString("userId"))
                    && teacher.getString("id").equals(follow.getString("teacherId"))) {
                return follow;
            }
        }
        return null;
    }

    private static boolean given(Map<String, String> p, String key) {
        return p.get(key) != null && !p.get(key).isEmpty();
    }

    private static boolean given(JSONObject row, String key) {
        return row.getString(key) != null && !row.getString(key).isEmpty();
    }
}
