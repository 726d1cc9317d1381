package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's courses as the course screens use them: details, plans, comments, likes,
 * fans, free enrolment, watch records, and course orders with their payment. Payment is billing:
 * every order answers unpaid until a test's own call, markPaid, sets it paid; no app URL can.
 */
public class Live {

    /** The library membership, sold as a course. */
    static final String MEMBERSHIP = "201801";
    /** Order statuses that hold a paid (or free) place: paid, verified, done, awaiting confirmation. */
    private static final List<Integer> HOLDING = Arrays.asList(1, 2, 3, 6, 9, 10);

    static void install(Backend backend) {
        backend.on("/education/findCourse", p -> withTeacher(backend, course(backend, p.get("id"))));
        backend.on("/education/findCourseComment", p -> {
            JSONArray rows = new JSONArray();
            for (Object row : backend.table("comments")) {
                JSONObject comment = (JSONObject) row;
                if (p.getOrDefault("courseId", "").equals(comment.getJSONObject("course").getString("id"))) {
                    rows.add(comment);
                }
            }
            rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("evaluateTime"), ((JSONObject) a).getLongValue("evaluateTime")));
            return page(rows, p);
        });
        backend.on("/education/findCoursePlan", p -> {
            JSONArray rows = new JSONArray();
            for (Object row : backend.table("plans")) {
                if (p.getOrDefault("id", "").equals(((JSONObject) row).getString("courseId"))) {
                    rows.add(row);
                }
            }
            return page(rows, p);
        });
        backend.on("/education/isLiked", p -> like(backend, Users.user(backend, p), p.get("courseId")) != null);
        backend.on("/education/addLike", p -> {
            JSONObject user = Users.user(backend, p);
            JSONObject course = course(backend, p.get("courseId"));
            if (like(backend, user, course.getString("id")) != null) {
                throw new Backend.Refused("已收藏该课程");
            }
            JSONObject like = new JSONObject();
            like.put("userId", user.getString("id"));
            like.put("courseId", course.getString("id"));
            like.put("time", System.currentTimeMillis());
            backend.table("likes").add(like);
            countLike(course, 1);
            return null;
        });
        backend.on("/education/deleteLike", p -> {
            JSONObject user = Users.user(backend, p);
            JSONObject course = course(backend, p.get("courseId"));
            JSONObject like = like(backend, user, course.getString("id"));
            if (like == null) {
                throw new Backend.Refused("未收藏该课程");
            }
            backend.table("likes").remove(like);
            countLike(course, -1);
            return null;
        });
        backend.on("/education/getLikeByTarget", p -> {
            JSONArray users = new JSONArray();
            for (Object row : backend.table("likes")) {
                JSONObject like = (JSONObject) row;
                if (p.getOrDefault("courseId", "").equals(like.getString("courseId"))) {
                    addUser(backend, users, like.getString("userId"));
                }
            }
            return page(users, p);
        });
        backend.on("/education/getFans", p -> {
            JSONArray users = new JSONArray();
            for (Object row : backend.table("follows")) {
                JSONObject follow = (JSONObject) row;
                if (p.getOrDefault("userId", "").equals(follow.getString("teacherId"))) {
                    addUser(backend, users, follow.getString("userId"));
                }
            }
            return page(users, p);
        });
        backend.on("/education/buyZeroYuanCourse", p -> {
            JSONObject user = Users.user(backend, p);
            JSONObject course = course(backend, p.get("courseId"));
            if (course.getIntValue("price") > 0) {
                throw new Backend.Refused("该课程不是免费课程");
            }
            JSONObject order = newOrder(backend, user, course, 0);
            paid(backend, order);
            return order;
        });
        backend.on("/education/hasUserBuyCourse", p -> {
            JSONObject user = Users.user(backend, p);
            for (Object row : backend.table("orders")) {
                JSONObject order = (JSONObject) row;
                if (owns(order, user) && p.getOrDefault("courseId", "").equals(order.getJSONObject("course").getString("id"))
                        && HOLDING.contains(order.getIntValue("status"))) {
                    return true;
                }
            }
            return false;
        });
        backend.on("/education/addCourseVideoRecord", p -> {
            JSONObject user = Users.user(backend, p);
            JSONObject course = course(backend, p.get("courseId"));
            JSONObject record = null;
            for (Object row : backend.table("records")) {
                JSONObject each = (JSONObject) row;
                if (user.getString("id").equals(each.getString("userId"))
                        && course.getString("id").equals(Personal.ref(each, "course"))) {
                    record = each;
                }
            }
            if (record == null) {
                record = new JSONObject();
                record.put("id", backend.newId());
                record.put("userId", user.getString("id"));
                JSONObject shown = new JSONObject();
                shown.put("id", course.getString("id"));
                shown.put("name", course.getString("name"));
                shown.put("img", course.getString("img"));
                record.put("course", shown);
                backend.table("records").add(record);
            }
            record.put("videoUrl", p.get("videoUrl"));
            record.put("time", System.currentTimeMillis());
            return null;
        });

        // Payment: orders, the channels' order texts, and the checks (unpaid until markPaid).
        backend.on("/education/addCourseOrderV2", p -> {
            JSONObject user = Users.user(backend, p);
            JSONObject course = course(backend, p.get("courseId"));
            int price = course.getIntValue("buyType") == 0
                    ? course.getIntValue("price") * course.getIntValue("total") : course.getIntValue("price");
            return newOrder(backend, user, course, price);
        });
        backend.on("/education/getAlipayOrderInfo", p -> payInfo("alipay", unpaidOrder(backend, p)));
        backend.on("/education/getWechatOrderInfo", p -> payInfo("wxpay", unpaidOrder(backend, p)));
        backend.on("/education/checkOrderAlipay", p -> userOrder(backend, p).get("payTime") != null);
        backend.on("/education/checkOrderWxPay", p -> userOrder(backend, p).get("payTime") != null);
        backend.on("/libsystem/app/appAction_buyMemberService.action", p -> {
            JSONObject user = Users.user(backend, p);
            for (Object row : backend.table("orders")) {
                JSONObject order = (JSONObject) row;
                if (owns(order, user) && MEMBERSHIP.equals(order.getJSONObject("course").getString("id"))
                        && order.get("payTime") != null) {
                    return null;
                }
            }
            throw new Backend.Refused("请先支付会员费用");
        });
    }

    /**
     * The payment channel's answer, which only a test gives: the order (status 0) becomes paid
     * (status 1, payTime), the buyer's bill gets the row, the course a student, and for the
     * membership course the buyer's reader becomes a member for a year.
     */
    public static void markPaid(Backend backend, String orderId) {
        synchronized (backend) {
            JSONObject order = backend.find("orders", "id", orderId);
            if (order == null || order.getIntValue("status") != 0) {
                throw new IllegalStateException("no unpaid order " + orderId);
            }
            paid(backend, order);
            JSONObject bill = new JSONObject();
            bill.put("userId", order.getJSONObject("user").getString("id"));
            bill.put("content", "购买课程: " + order.getJSONObject("course").getString("name"));
            bill.put("time", order.getLongValue("payTime"));
            bill.put("type", "1");
            bill.put("money", order.getIntValue("price"));
            backend.table("bills").add(bill);
            JSONObject reader = backend.find("readers", "userId", order.getJSONObject("user").getString("id"));
            if (MEMBERSHIP.equals(order.getJSONObject("course").getString("id")) && reader != null) {
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 1);
                reader.put("memberType", 1);
                reader.put("memberEndDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).format(end.getTime()));
            }
        }
    }

    private static JSONObject course(Backend backend, String id) {
        JSONObject course = backend.find("courses", "id", id);
        if (course == null) {
            throw new Backend.Refused("课程不存在");
        }
        return course;
    }

    /** The course as the app reads it: its teacher (the users row, else the seeded one) as "user". */
    private static JSONObject withTeacher(Backend backend, JSONObject course) {
        JSONObject teacher = backend.find("users", "id", Personal.ref(course, "user"));
        teacher = teacher == null ? course.getJSONObject("user") : teacher;
        if (teacher == null) {
            return course;
        }
        JSONObject copy = (JSONObject) course.clone();
        copy.put("user", teacher(backend, teacher));
        return copy;
    }

    /** A course's teacher as others see it, likedCount the likes of the teacher's courses. */
    static JSONObject teacher(Backend backend, JSONObject row) {
        JSONObject teacher = Main.user(row);
        int liked = 0;
        for (Object like : backend.table("likes")) {
            JSONObject course = backend.find("courses", "id", ((JSONObject) like).getString("courseId"));
            liked += teacher.getString("id").equals(Personal.ref(course, "user")) ? 1 : 0;
        }
        teacher.put("likedCount", liked);
        return teacher;
    }

    private static JSONObject like(Backend backend, JSONObject user, String courseId) {
        for (Object row : backend.table("likes")) {
            JSONObject like = (JSONObject) row;
            if (user.getString("id").equals(like.getString("userId")) && like.getString("courseId").equals(courseId)) {
                return like;
            }
        }
        return null;
    }

    /** The course's favourites (its teacher's likes are counted from the likes). */
    private static void countLike(JSONObject course, int by) {
        course.put("collectNum", course.getIntValue("collectNum") + by);
    }

    private static void addUser(Backend backend, JSONArray users, String userId) {
        JSONObject user = backend.find("users", "id", userId);
        if (user != null) {
            users.add(user);
        }
    }

    private static JSONObject newOrder(Backend backend, JSONObject user, JSONObject course, int price) {
        course = withTeacher(backend, course);
        JSONObject order = new JSONObject();
        order.put("id", backend.newId());
        order.put("orderNum", "NO" + System.currentTimeMillis() + order.getString("id"));
        // Copies, so that a list of orders never holds one object twice (fastjson would write a
        // "$ref" for the second).
        order.put("course", JSON.parseObject(JSON.toJSONString(course)));
        order.put("snapshot", JSON.toJSONString(course));
        order.put("user", JSON.parseObject(JSON.toJSONString(user)));
        order.put("status", 0);
        order.put("price", price);
        order.put("createTime", System.currentTimeMillis());
        backend.table("orders").add(order);
        return order;
    }

    private static void paid(Backend backend, JSONObject order) {
        order.put("status", 1);
        order.put("payTime", System.currentTimeMillis());
        JSONObject course = backend.find("courses", "id", order.getJSONObject("course").getString("id"));
        if (course != null) {
            course.put("studentNumNow", course.getIntValue("studentNumNow") + 1);
        }
    }

    private static boolean owns(JSONObject order, JSONObject user) {
        return user.getString("id").equals(order.getJSONObject("user").getString("id"));
    }

    /** The signed-in user's order of the call's orderId; refused for another's or none. */
    private static JSONObject userOrder(Backend backend, Map<String, String> p) {
        JSONObject user = Users.user(backend, p);
        JSONObject order = backend.find("orders", "id", p.get("orderId"));
        if (order == null || !owns(order, user)) {
            throw new Backend.Refused("订单不存在");
        }
        return order;
    }

    private static JSONObject unpaidOrder(Backend backend, Map<String, String> p) {
        JSONObject order = userOrder(backend, p);
        if (order.getIntValue("status") != 0) {
            throw new Backend.Refused("订单不是待付款状态");
        }
        return order;
    }

    /** The text a payment channel's app would take: opaque to the app, which only passes it on. */
    private static String payInfo(String channel, JSONObject order) {
        return channel + "&out_trade_no=" + order.getString("orderNum") + "&total_fee=" + order.getIntValue("price");
    }

    /** Page p (from 1) of size rows (21 when not given). */
    private static JSONArray page(JSONArray rows, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("p", "1"));
        int size = Integer.parseInt(p.getOrDefault("size", "21"));
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            result.add(rows.get(i));
        }
        return result;
    }
}
