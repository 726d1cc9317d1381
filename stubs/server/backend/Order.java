package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's orders: the signed-in user's order list and details, cancelling,
 * confirming completion, the comment on an order, refunds (request, change, evidence, withdrawal,
 * customer service) and complaints. An order is a row of "orders" in the shape the app reads
 * (CourseOrder: the course and the buyer inside, snapshot the course's JSON text); refund steps
 * are rows of "processes" {id, orderId, type, content, imgs, time}, answered with the order as
 * courseOrder; comments go to "comments", complaints to "reports".
 */
class Order {

    /** Statuses a refund may be asked for in (the refund button's): paid, verified, finished, awaiting confirmation. */
    private static final List<Integer> REFUNDABLE = Arrays.asList(1, 2, 6, 9);

    static void install(Backend backend) {
        backend.on("/education/getCourseOrderByUserId", p -> {
            String userId = Users.user(backend, p).getString("id");
            String status = p.getOrDefault("status", "");
            List<JSONObject> rows = new ArrayList<>();
            for (Object row : backend.table("orders")) {
                JSONObject order = (JSONObject) row;
                if (userId.equals(buyerId(order)) && (status.isEmpty() || status.equals(order.getString("status")))) {
                    rows.add(order);
                }
            }
            rows.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            int size = number(p, "size", 21);
            int from = Math.min(rows.size(), (number(p, "p", 1) - 1) * size);
            return rows.subList(from, Math.min(rows.size(), from + size));
        });
        backend.on("/education/getCourseOrderById", p -> order(backend, p));
        backend.on("/education/canceledOrder", p -> {
            JSONObject order = order(backend, p);
            if (order.getIntValue("status") != 0) {
                throw new Backend.Refused("该订单不能取消");
            }
            order.put("status", 7);
            order.put("cancelTime", System.currentTimeMillis());
            return withOrder(new JSONObject(), order);
        });
        backend.on("/education/verifyCourseOrder", p -> {
            JSONObject order = order(backend, p);
            if (order.getIntValue("status") != 9) {
                throw new Backend.Refused("该订单不在待确认状态");
            }
            order.put("status", 6);
            order.put("verifyTime", System.currentTimeMillis());
            return withOrder(new JSONObject(), order);
        });
        backend.on("/education/PostCourseOrderComment", p -> {
            JSONObject order = order(backend, p);
            int status = order.getIntValue("status");
            if (status != 6 && status != 10) {
                throw new Backend.Refused("该订单不能评价");
            }
            String content = p.getOrDefault("content", "");
            if (content.isEmpty()) {
                throw new Backend.Refused("评价内容不能为空");
            }
            JSONObject comment = new JSONObject();
            comment.put("id", backend.newId());
            comment.put("orderId", order.getString("id"));
            comment.put("course", copy(order.getJSONObject("course")));
            comment.put("user", copy(order.getJSONObject("user")));
            comment.put("score", (float) number(p, "score", 0));
            comment.put("content", content);
            comment.put("evaluateTime", System.currentTimeMillis());
            backend.table("comments").add(comment);
            order.put("status", 3);
            return comment;
        });
        backend.on("/education/InitiateRefund", p -> {
            JSONObject order = order(backend, p);
            if (!REFUNDABLE.contains(order.getIntValue("status"))) {
                throw new Backend.Refused("该订单不能申请退款");
            }
            JSONObject step = buyerStep(backend, order, reason(p), p.get("imgs"));
            openRefund(order);
            return step;
        });
        backend.on("/education/modifyApplication", p -> {
            JSONObject order = refunding(backend, p);
            return buyerStep(backend, order, reason(p), p.get("imgs"));
        });
        backend.on("/education/postCourseRefundProcess", p -> {
            JSONObject order = order(backend, p);
            int status = order.getIntValue("status");
            if (status != 4 && !REFUNDABLE.contains(status)) {
                throw new Backend.Refused("该订单不能申请退款");
            }
            JSONObject step = buyerStep(backend, order, reason(p), p.get("imgs"));
            if (status != 4) {
                openRefund(order);
            }
            return step;
        });
        backend.on("/education/getCourseOrderProcess", p -> {
            JSONObject order = order(backend, p);
            List<JSONObject> steps = new ArrayList<>();
            for (Object row : backend.table("processes")) {
                if (order.getString("id").equals(((JSONObject) row).getString("orderId"))) {
                    steps.add(withOrder(copy((JSONObject) row), order));
                }
            }
            steps.sort((a, b) -> Long.compare(a.getLongValue("time"), b.getLongValue("time")));
            return steps;
        });
        backend.on("/education/cancelRefund", p -> {
            JSONObject order = refunding(backend, p);
            Integer before = order.getInteger("statusBeforeRefund");
            int status = before == null ? 1 : before;
            order.put("status", status);
            order.remove("statusBeforeRefund");
            buyerStep(backend, order, "撤销退款申请", null);
            return status;
        });
        backend.on("/education/ApplyIntervention", p -> {
            JSONObject order = refunding(backend, p);
            if (order.getIntValue("judge") == 1) {
                throw new Backend.Refused("已申请客服介入，请耐心等待");
            }
            order.put("judge", 1);
            buyerStep(backend, order, "申请客服介入", null);
            return null;
        });
        backend.on("/education/postReport", p -> {
            JSONObject user = Users.user(backend, p);
            String content = p.getOrDefault("content", "");
            if (content.isEmpty()) {
                throw new Backend.Refused("投诉内容不能为空");
            }
            JSONObject report = new JSONObject();
            report.put("id", backend.newId());
            report.put("userId", user.getString("id"));
            report.put("toUserId", p.get("toUserId"));
            report.put("content", content);
            report.put("time", System.currentTimeMillis());
            backend.table("reports").add(report);
            return null;
        });
    }

    /** The order of the call's orderId, when it is the signed-in user's; refused otherwise. */
    private static JSONObject order(Backend backend, Map<String, String> p) {
        String userId = Users.user(backend, p).getString("id");
        JSONObject order = backend.find("orders", "id", p.get("orderId"));
        if (order == null || !userId.equals(buyerId(order))) {
            throw new Backend.Refused("订单不存在");
        }
        return order;
    }

    /** The call's order with a refund open (status 4); refused otherwise. */
    private static JSONObject refunding(Backend backend, Map<String, String> p) {
        JSONObject order = order(backend, p);
        if (order.getIntValue("status") != 4) {
            throw new Backend.Refused("该订单没有退款申请");
        }
        return order;
    }

    /** Status 4, keeping the status a withdrawal restores; no intervention asked yet. */
    private static void openRefund(JSONObject order) {
        order.put("statusBeforeRefund", order.getIntValue("status"));
        order.put("status", 4);
        order.put("judge", 0);
    }

    private static String reason(Map<String, String> p) {
        String reason = p.getOrDefault("reason", "");
        if (reason.isEmpty()) {
            throw new Backend.Refused("退款理由不能为空");
        }
        return reason;
    }

    /** Adds a buyer's step (type "0") to the order's refund and answers it with the order. */
    private static JSONObject buyerStep(Backend backend, JSONObject order, String content, String imgs) {
        JSONObject step = new JSONObject();
        step.put("id", backend.newId());
        step.put("orderId", order.getString("id"));
        step.put("type", "0");
        step.put("content", content);
        step.put("imgs", imgs);
        step.put("time", System.currentTimeMillis());
        backend.table("processes").add(step);
        return withOrder(copy(step), order);
    }

    private static JSONObject withOrder(JSONObject step, JSONObject order) {
        JSONObject courseOrder = copy(order);
        courseOrder.remove("statusBeforeRefund");
        step.put("courseOrder", courseOrder);
        return step;
    }

    private static String buyerId(JSONObject order) {
        JSONObject user = order.getJSONObject("user");
        return user == null ? null : user.getString("id");
    }

    /** A deep copy, so one row never appears twice in an answer (fastjson would write a $ref). */
    private static JSONObject copy(JSONObject row) {
        return row == null ? null : JSON.parseObject(row.toJSONString());
    }

    private static int number(Map<String, String> p, String key, int otherwise) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
