package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The backend stand-in's library: books and their types, comments, the reader's book list
 * (collections) and borrows. Every reader-scoped call acts for the reader whose readerId the app
 * sends, and is refused without one.
 */
class Books {

    private static final String LIB = "/libsystem/app/appAction_";

    static void install(Backend backend) {
        backend.on(LIB + "getReaderByUserId.action", p -> backend.find("readers", "userId", p.get("userId")));
        backend.on(LIB + "getAllBookTypes.action", p -> backend.table("bookTypes"));
        backend.on(LIB + "queryBook.action", p -> {
            String type = p.getOrDefault("bookTypeId", "");
            JSONArray found = new JSONArray();
            for (Object row : backend.table("books")) {
                JSONObject book = (JSONObject) row;
                if ((type.isEmpty() || type.equals(book.getString("typeId"))) && matches(book, p)) {
                    found.add(book);
                }
            }
            return beans(page(found, p));
        });
        backend.on(LIB + "getBook.action", p -> details(backend, book(backend, p)));
        backend.on(LIB + "getBookComments.action", p -> {
            String bookId = book(backend, p).getString("bookId");
            JSONArray comments = new JSONArray();
            for (Object row : newestFirst(backend.table("bookComments"))) {
                if (bookId.equals(((JSONObject) row).getString("bookId"))) {
                    comments.add(row);
                }
            }
            JSONArray results = new JSONArray();
            results.add(beans(page(comments, p)));
            return results;
        });
        backend.on(LIB + "addBookComment.action", p -> {
            JSONObject reader = reader(backend, p);
            String bookId = book(backend, p).getString("bookId");
            String content = p.get("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Backend.Refused("评价内容不能为空");
            }
            JSONObject comment = new JSONObject();
            comment.put("id", backend.newId());
            comment.put("bookId", bookId);
            comment.put("readerId", reader.getString("readerId"));
            comment.put("readerName", reader.getString("name"));
            comment.put("content", content);
            comment.put("commentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            backend.table("bookComments").add(comment);
            return new Backend.Said("评论成功", null);
        });
        backend.on(LIB + "getCollectionStatusOfBookToReader.action", p ->
                collection(backend, reader(backend, p), book(backend, p)) != null);
        backend.on(LIB + "addCollection.action", p -> {
            JSONObject reader = reader(backend, p);
            JSONObject book = book(backend, p);
            if (collection(backend, reader, book) == null) {
                JSONObject collection = new JSONObject();
                collection.put("id", backend.newId());
                collection.put("readerId", reader.getString("readerId"));
                collection.put("bookId", book.getString("bookId"));
                backend.table("collections").add(collection);
            }
            return new Backend.Said("已加入书单", null);
        });
        backend.on(LIB + "deleteCollectionByBookAndReader.action", p -> {
            JSONObject collection = collection(backend, reader(backend, p), book(backend, p));
            if (collection != null) {
                backend.table("collections").remove(collection);
            }
            return new Backend.Said("已移出书单", null);
        });
        backend.on(LIB + "getCollectionsByReader.action", p -> withBooks(backend, "collections", reader(backend, p), p));
        backend.on(LIB + "getBorrowInfosByReader.action", p -> withBooks(backend, "borrows", reader(backend, p), p));
        backend.on(LIB + "getBorrowInfoOfBookToReader.action", p -> {
            JSONObject reader = reader(backend, p);
            JSONObject book = book(backend, p);
            for (Object row : newestFirst(backend.table("borrows"))) {
                JSONObject borrow = (JSONObject) row;
                if (ofReader(borrow, reader) && book.getString("bookId").equals(borrow.getString("bookId"))) {
                    JSONObject info = new JSONObject();
                    for (String key : new String[]{"borrowId", "borrowStartDate", "borrowEndDate", "borrowState"}) {
                        info.put(key, borrow.get(key));
                    }
                    JSONObject results = new JSONObject();
                    results.put("borrowInfo", info);
                    results.put("collectStatus", collection(backend, reader, book) == null ? 0 : 1);
                    return results;
                }
            }
            throw new Backend.Refused("没有这本书的借阅记录");
        });
        backend.on(LIB + "getBackInfoByBorrowInfoId.action", p -> {
            JSONObject borrow = backend.find("borrows", "borrowId", p.get("borrowId"));
            if (borrow == null || !ofReader(borrow, reader(backend, p))) {
                throw new Backend.Refused("没有这条借阅记录");
            }
            JSONObject back = new JSONObject();
            for (String key : new String[]{"borrowId", "borrowState", "returnDate", "returnOperator", "dailyFine"}) {
                back.put(key, borrow.get(key));
            }
            return back;
        });
    }

    /** The reader of a call (its readerId); refused without one. */
    static JSONObject reader(Backend backend, Map<String, String> p) {
        JSONObject reader = backend.find("readers", "readerId", p.get("readerId"));
        if (reader == null) {
            throw new Backend.Refused("请先登录");
        }
        return reader;
    }

    private static JSONObject book(Backend backend, Map<String, String> p) {
        JSONObject book = backend.find("books", "bookId", p.get("bookId"));
        if (book == null) {
            throw new Backend.Refused("没有这本书");
        }
        return book;
    }

    /** The book with its type as an object, as the book page reads it. */
    private static JSONObject details(Backend backend, JSONObject book) {
        JSONObject details = (JSONObject) book.clone();
        details.put("bookType", backend.find("bookTypes", "typeId", book.get("typeId")));
        return details;
    }

    /** With no key every book matches; else one whose field contains its key. */
    private static boolean matches(JSONObject book, Map<String, String> p) {
        boolean keyed = false;
        for (String key : new String[]{"bookName", "autho", "ISBN", "description"}) {
            String value = p.getOrDefault(key, "");
            if (!value.isEmpty()) {
                keyed = true;
                String field = book.getString(key);
                if (field != null && field.contains(value)) {
                    return true;
                }
            }
        }
        return !keyed;
    }

    private static JSONObject collection(Backend backend, JSONObject reader, JSONObject book) {
        for (Object row : backend.table("collections")) {
            JSONObject collection = (JSONObject) row;
            if (ofReader(collection, reader) && book.getString("bookId").equals(collection.getString("bookId"))) {
                return collection;
            }
        }
        return null;
    }

    /** The reader's rows of the table, newest first, one page, each as {book: ...}. */
    private static JSONObject withBooks(Backend backend, String table, JSONObject reader, Map<String, String> p) {
        JSONArray beans = new JSONArray();
        for (Object row : newestFirst(backend.table(table))) {
            if (ofReader((JSONObject) row, reader)) {
                JSONObject bean = new JSONObject();
                bean.put("book", backend.find("books", "bookId", ((JSONObject) row).getString("bookId")));
                beans.add(bean);
            }
        }
        return beans(page(beans, p));
    }

    private static boolean ofReader(JSONObject row, JSONObject reader) {
        return reader.getString("readerId").equals(row.getString("readerId"));
    }

    private static JSONArray newestFirst(JSONArray rows) {
        JSONArray reversed = new JSONArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            reversed.add(rows.get(i));
        }
        return reversed;
    }

    /** Page p (1-based) of size rows (default 21). */
    private static JSONArray page(JSONArray rows, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("p", "1"));
        int size = Integer.parseInt(p.getOrDefault("size", "21"));
        JSONArray one = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            one.add(rows.get(i));
        }
        return one;
    }

    private static JSONObject beans(JSONArray list) {
        JSONObject beans = new JSONObject();
        beans.put("beanList", list);
        return beans;
    }
}
