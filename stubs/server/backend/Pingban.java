package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's group classes: the open group-class courses (teachType 3 rows of the
 * shared "courses" table), the banner's ads, and the students who joined a course (the users
 * holding one of its orders).
 */
class Pingban {

    /** Order statuses of a held place: paid, verified, finished, refund asked, awaiting or done. */
    private static final List<Integer> HELD = Arrays.asList(1, 2, 3, 4, 6, 9, 10);

    static void install(Backend backend) {
        backend.on("/education/getCourseShare", p -> {
            List<Object> open = new ArrayList<>();
            for (Object row : backend.table("courses")) {
                JSONObject course = (JSONObject) row;
                if (course.getIntValue("teachType") == 3 && course.getLongValue("shareEndDate") > System.currentTimeMillis()) {
                    open.add(course);
                }
            }
            return page(open, p);
        });
        backend.on("/education/getAds", p -> {
            String cityId = p.get("cityId");
            JSONArray ads = new JSONArray();
            for (Object row : backend.table("ads")) {
                String adCity = ((JSONObject) row).getString("cityId");
                if (cityId == null || cityId.isEmpty() || adCity == null || adCity.equals(cityId)) {
                    ads.add(row);
                }
            }
            return ads;
        });
        backend.on("/education/getShareUserByCourse", p -> {
            JSONArray students = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (Object row : backend.table("orders")) {
                JSONObject order = (JSONObject) row;
                JSONObject course = order.getJSONObject("course");
                JSONObject holder = order.getJSONObject("user");
                if (course == null || holder == null || !course.getString("id").equals(p.get("courseId"))
                        || !HELD.contains(order.getInteger("status")) || seen.contains(holder.getString("id"))) {
                    continue;
                }
                seen.add(holder.getString("id"));
                JSONObject user = backend.find("users", "id", holder.getString("id"));
                JSONObject student = (JSONObject) (user != null ? user : holder).clone();
                student.remove("password");
                students.add(student);
            }
            return students;
        });
    }

    /** Page p (1-based) of the rows, size rows a page (21 when not given). */
    private static JSONArray page(List<Object> rows, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("p", "1"));
        int size = Integer.parseInt(p.getOrDefault("size", "21"));
        int from = Math.min(rows.size(), (page - 1) * size);
        return new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }
}
