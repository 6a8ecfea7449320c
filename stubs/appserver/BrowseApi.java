// Part of the app server stand-in (see AppServer): the paths of the browse screens.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenroro.technicalsearch.util.Url;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static appserver.AppServer.pick;
import static appserver.AppServer.text;

/**
 * Home, search and author lists show published projects (state 0). likeNum and collectionNum count
 * the "likes" and "collections" records; each view raises viewNum and refreshes the user's "views"
 * record. A conversation is the pair of users; its row's id is the id of its newest message.
 * Every list is newest first; home and search put top (isTop) projects before the others.
 */
class BrowseApi {

    private BrowseApi() {
    }

    static void register(AppServer server) {
        server.serve(Url.GET_ALL_CLASSIFY, true, true, call -> server.list("classifies"));
        server.serve(Url.GET_MY_HOME_PROJECT_LIST, true, true, call -> {
            String classifyId = call.str("classifyId");
            String key = call.str("key");
            List<JsonObject> found = projects(server, p -> text(p, "state").equals("0")
                    && (classifyId.isEmpty() || classifyIds(server, p).contains(classifyId))
                    && (text(p, "name").contains(key) || text(p, "allKeyWords").contains(key)));
            found.sort(Comparator.comparing((JsonObject p) -> -p.get("isTop").getAsInt()));
            return call.page(cards(server, found));
        });
        server.serve(Url.GET_PROJECT_DETAILS, true, true, call -> {
            JsonObject project = server.need("projects", "id", call.str("projectId"), "项目不存在");
            JsonObject details = pick(project, "name", "introduce", "bgIntroduce", "resultShowIntroduce", "propertyIntroduce",
                    "teamIntroduce", "cooperationIntroduce", "allKeyWords", "uploadUserId", "videoUrl", "bgImg", "viewNum");
            details.addProperty("likeNum", count(server, "likes", project, null));
            details.addProperty("collectionNum", count(server, "collections", project, null));
            details.addProperty("isLike", count(server, "likes", project, call.userId()));
            details.addProperty("isCollection", count(server, "collections", project, call.userId()));
            return details;
        });
        server.serve(Url.ADD_VIEW_PROJECT, true, false, call -> {
            JsonObject project = server.need("projects", "id", call.str("projectId"), "项目不存在");
            project.addProperty("viewNum", project.get("viewNum").getAsInt() + 1);
            mark(server, "views", project, call.userId(), true);
            return "";
        });
        server.serve(Url.IS_LIKE, true, false, call -> toggle(server, "likes", call));
        server.serve(Url.IS_COLLECTION, true, false, call -> toggle(server, "collections", call));
        server.serve(Url.GET_AUTHOR_INFO, true, true, call -> {
            JsonObject user = server.need("users", "id", call.str("uploadUserId"), "作者不存在");
            JsonObject info = new JsonObject();
            for (String key : new String[]{"name", "imgHead", "companyInfo"}) {
                info.addProperty(key, text(user, key));
            }
            info.addProperty("projectNum", authorProjects(server, call).size());
            return info;
        });
        server.serve(Url.GET_AUTHOR_PROJECT_LIST, true, true, call -> call.page(cards(server, authorProjects(server, call))));
        server.serve(Url.HISTORY_RECORD_LIST, true, true, call -> call.page(marked(server, "views", call.userId())));
        server.serve(Url.MY_COLLECTION_LIST, true, true, call -> call.page(marked(server, "collections", call.userId())));
        server.serve(Url.MY_MESSAGE_LIST, true, true, call -> {
            Map<String, JsonObject> newest = new LinkedHashMap<>();
            for (JsonObject message : newestFirst(server.list("messages"))) {
                if (pair(message).contains(call.userId())) {
                    newest.putIfAbsent(String.join(",", pair(message)), message);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject message : newest.values()) {
                JsonObject row = new JsonObject();
                row.addProperty("id", text(message, "id"));
                row.addProperty("type", 1);
                row.addProperty("name", "站内信");
                row.addProperty("content", text(message, "content"));
                row.addProperty("updatedAt", message.get("createdAt").getAsLong());
                row.addProperty("sendUserId", text(message, "sendUserId"));
                row.addProperty("sendName", name(server, text(message, "sendUserId")));
                row.addProperty("receiveUserId", text(message, "receiveUserId"));
                row.addProperty("receiveName", name(server, text(message, "receiveUserId")));
                rows.add(row);
            }
            return call.page(rows);
        });
        server.serve(Url.MY_MESSAGE_IM_LIST, true, true, call -> {
            List<String> users = pair(call.userId(), call.str("receiveUserId"));
            if (!call.str("messageId").isEmpty()
                    && !pair(server.need("messages", "id", call.str("messageId"), "会话不存在")).equals(users)) {
                throw new AppServer.Refused(404, "会话不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject message : newestFirst(server.list("messages"))) {
                if (pair(message).equals(users)) {
                    JsonObject row = message.deepCopy();
                    for (String side : new String[]{"send", "receive"}) {
                        JsonObject user = server.find("users", "id", text(message, side + "UserId"));
                        row.addProperty(side + "UserName", user == null ? "" : text(user, "name"));
                        row.addProperty(side + "UserImg", user == null ? "" : text(user, "imgHead"));
                    }
                    rows.add(row);
                }
            }
            return call.page(rows);
        });
        server.serve(Url.ADD_MESSAGE_IM, true, false, call -> {
            server.need("users", "id", call.str("receiveUserId"), "收信人不存在");
            if (call.str("content").trim().isEmpty()) {
                throw new AppServer.Refused("请输入回复内容");
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", server.newId("m"));
            message.addProperty("sendUserId", call.userId());
            message.addProperty("receiveUserId", call.str("receiveUserId"));
            message.addProperty("content", call.str("content"));
            message.addProperty("createdAt", System.currentTimeMillis());
            server.list("messages").add(message);
            return "";
        });
    }

    /** The projects that hold, newest first. */
    private static List<JsonObject> projects(AppServer server, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject project : newestFirst(server.list("projects"))) {
            if (test.test(project)) {
                found.add(project);
            }
        }
        return found;
    }

    private static List<JsonObject> authorProjects(AppServer server, AppServer.Call call) {
        return projects(server, p -> text(p, "state").equals("0") && text(p, "uploadUserId").equals(call.str("uploadUserId")));
    }

    /** The first classes of a project's second classes. */
    private static List<String> classifyIds(AppServer server, JsonObject project) {
        List<String> ids = new ArrayList<>();
        for (String id : text(project, "reClassifyIds").split(",")) {
            JsonObject reClassify = server.find("reClassifies", "id", id.trim());
            if (reClassify != null) {
                ids.add(text(reClassify, "classifyId"));
            }
        }
        return ids;
    }

    /** A project as the lists show it (home, search, author, history, collections). */
    private static JsonObject card(AppServer server, JsonObject project) {
        JsonObject card = pick(project, "id", "type", "uploadUserId", "viewNum", "isTop");
        card.addProperty("projectName", text(project, "name"));
        card.addProperty("bgImgUrl", text(project, "bgImg"));
        card.addProperty("likeNum", count(server, "likes", project, null));
        return card;
    }

    private static List<JsonObject> cards(AppServer server, List<JsonObject> projects) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject project : projects) {
            cards.add(card(server, project));
        }
        return cards;
    }

    /** The records of list name about project, by userId when it is not null. */
    private static int count(AppServer server, String name, JsonObject project, String userId) {
        int n = 0;
        for (JsonElement record : server.list(name)) {
            JsonObject r = record.getAsJsonObject();
            if (text(r, "projectId").equals(text(project, "id")) && (userId == null || text(r, "userId").equals(userId))) {
                n++;
            }
        }
        return n;
    }

    /** Removes the user's record of project in list name and, when on, adds a new one. */
    private static void mark(AppServer server, String name, JsonObject project, String userId, boolean on) {
        JsonArray records = server.list(name);
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i).getAsJsonObject();
            if (text(r, "projectId").equals(text(project, "id")) && text(r, "userId").equals(userId)) {
                records.remove(i);
            }
        }
        if (on) {
            JsonObject record = new JsonObject();
            record.addProperty("userId", userId);
            record.addProperty("projectId", text(project, "id"));
            record.addProperty("createdAt", System.currentTimeMillis());
            records.add(record);
        }
    }

    /** isLikeCollection 1 adds the user's record, 0 removes it. */
    private static String toggle(AppServer server, String name, AppServer.Call call) {
        JsonObject project = server.need("projects", "id", call.str("projectId"), "项目不存在");
        mark(server, name, project, call.userId(), call.integer("isLikeCollection", 1) == 1);
        return "";
    }

    /** The projects the user has a record of in list name, newest record first, with its time. */
    private static List<JsonObject> marked(AppServer server, String name, String userId) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject record : newestFirst(server.list(name))) {
            JsonObject project = server.find("projects", "id", text(record, "projectId"));
            if (project != null && text(record, "userId").equals(userId)) {
                JsonObject card = card(server, project);
                card.add("createdAt", record.get("createdAt"));
                cards.add(card);
            }
        }
        return cards;
    }

    /** Items by createdAt, newest first; of equal times the later added first. */
    private static List<JsonObject> newestFirst(JsonArray items) {
        List<JsonObject> sorted = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            sorted.add(items.get(i).getAsJsonObject());
        }
        sorted.sort(Comparator.comparing((JsonObject item) -> -item.get("createdAt").getAsLong()));
        return sorted;
    }

    private static List<String> pair(JsonObject message) {
        return pair(text(message, "sendUserId"), text(message, "receiveUserId"));
    }

    private static List<String> pair(String a, String b) {
        return a.compareTo(b) < 0 ? Arrays.asList(a, b) : Arrays.asList(b, a);
    }

    private static String name(AppServer server, String userId) {
        JsonObject user = server.find("users", "id", userId);
        return user == null ? "" : text(user, "name");
    }
}
