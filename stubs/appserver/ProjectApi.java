// Part of the app server stand-in (see AppServer): the paths of the project screens.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenroro.technicalsearch.util.Url;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static appserver.AppServer.pick;
import static appserver.AppServer.text;

/**
 * Second classes, keywords, covers, and the projects of the signed-in user: what the forms save is
 * kept with all they sent; a saved project waits for review (state 1). There is no video
 * composition: a saved project's videoUrl is its first video's. Only the owner reads, edits or
 * deletes the videos of a project.
 */
class ProjectApi {

    private static final String[] TEXTS = {"name", "reClassifyIds", "allKeyWords", "bgImg", "introduce", "bgIntroduce",
            "resultShowIntroduce", "propertyIntroduce", "teamIntroduce", "cooperationIntroduce"};
    private static final String[] VIDEOS = {"projectVideo", "projectVideoBg", "projectVideoShow", "projectVideoProperty",
            "projectVideoTeam", "projectVideoCooperation"};

    private ProjectApi() {
    }

    static void register(AppServer server) {
        server.serve(Url.GET_RECLASSIFY_BY_CLASSIFY_ID, true, true, call -> {
            JsonArray list = new JsonArray();
            for (JsonElement item : server.list("reClassifies")) {
                if (text(item.getAsJsonObject(), "classifyId").equals(call.str("classifyId"))) {
                    list.add(pick(item.getAsJsonObject(), "id", "name"));
                }
            }
            return list;
        });
        server.serve(Url.GET_KEY_BY_RE_CLASSIFY_IDS, true, true, call -> {
            JsonArray list = new JsonArray();
            for (String id : call.str("reClassifyIds").split(",")) {
                JsonObject reClassify = server.find("reClassifies", "id", id);
                if (reClassify != null) {
                    for (JsonElement name : reClassify.getAsJsonArray("keywords")) {
                        JsonObject keyword = new JsonObject();
                        keyword.add("name", name);
                        list.add(keyword);
                    }
                }
            }
            return list;
        });
        server.serve(Url.GET_BG_LIST, true, true, call -> server.list("bgImgs"));
        server.serve(Url.MAKE_SHORT_VIDEO_UPLOAD, true, true, call -> create(server, call, 0));
        server.serve(Url.MAKE_LONG_VIDEO_UPLOAD, true, true, call -> create(server, call, 1));
        server.serve(Url.EDIT_SHORT_VIDEO_UPLOAD, true, true, call -> save(server, call, own(server, call, call.str("id"))));
        server.serve(Url.EDIT_LONG_VIDEO_UPLOAD, true, true, call -> save(server, call, own(server, call, call.str("id"))));
        server.serve(Url.EDIT_VIDEO_UPLOAD, true, true, call -> {
            JsonObject project = own(server, call, call.str("projectId")).deepCopy();
            JsonArray classes = new JsonArray();
            for (String id : text(project, "reClassifyIds").split(",")) {
                JsonObject reClassify = server.find("reClassifies", "id", id);
                if (reClassify != null) {
                    classes.add(pick(reClassify, "id", "name"));
                }
            }
            project.add("projectReClassifyDTOS", classes);
            project.addProperty("coverUrl", text(project, "bgImg"));
            for (String key : VIDEOS) {
                if (!project.has(key)) {
                    project.add(key, new JsonArray());
                }
            }
            return project;
        });
        server.serve(Url.DELETC_VIDEO_BYID, true, true, call -> {
            for (JsonElement item : server.list("projects")) {
                JsonObject project = item.getAsJsonObject();
                for (String key : VIDEOS) {
                    JsonArray videos = project.getAsJsonArray(key);
                    for (int i = 0; videos != null && i < videos.size(); i++) {
                        if (text(videos.get(i).getAsJsonObject(), "id").equals(call.str("id"))) {
                            if (!text(project, "uploadUserId").equals(call.userId())) {
                                throw new AppServer.Refused(403, "只能删除自己项目的视频");
                            }
                            videos.remove(i);
                            return "";
                        }
                    }
                }
            }
            throw new AppServer.Refused(404, "视频不存在");
        });
        server.serve(Url.MY_PROJECT_LIST, true, true, call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement item : server.list("projects")) {
                if (text(item.getAsJsonObject(), "uploadUserId").equals(call.userId())) {
                    mine.add(pick(item.getAsJsonObject(), "id", "type", "name", "state", "updatedAt", "bgImg"));
                }
            }
            mine.sort(Comparator.comparingLong((JsonObject project) -> project.get("updatedAt").getAsLong()).reversed());
            return call.page(mine);
        });
        server.serve(Url.GET_MY_PROJECT_DETAILS, true, true,
                call -> pick(own(server, call, call.str("projectId")), "name", "state", "updatedAt", "videoUrl", "bgImg"));
    }

    /** The project with this id, if the caller uploaded it; anyone else is refused. */
    private static JsonObject own(AppServer server, AppServer.Call call, String id) {
        JsonObject project = server.need("projects", "id", id, "项目不存在");
        if (!text(project, "uploadUserId").equals(call.userId())) {
            throw new AppServer.Refused(403, "这不是您的项目");
        }
        return project;
    }

    private static String create(AppServer server, AppServer.Call call, int type) {
        JsonObject project = new JsonObject();
        project.addProperty("id", server.newId("p"));
        project.addProperty("type", type);
        project.addProperty("uploadUserId", call.userId());
        project.addProperty("isTop", 0);
        project.addProperty("createdAt", System.currentTimeMillis());
        project.addProperty("viewNum", 0);
        server.list("projects").add(project);
        save(server, call, project);
        return text(project, "id");
    }

    /**
     * Keeps the texts and video lists the form sent (a video new to the server gets an id), "composes"
     * the project's video and puts it up for review.
     */
    private static String save(AppServer server, AppServer.Call call, JsonObject project) {
        for (String key : TEXTS) {
            if (call.params.has(key)) {
                project.addProperty(key, call.str(key));
            }
        }
        String videoUrl = "";
        for (String key : VIDEOS) {
            if (call.params.has(key) && call.params.get(key).isJsonArray()) {
                JsonArray videos = new JsonArray();
                for (JsonElement sent : call.params.getAsJsonArray(key)) {
                    JsonObject video = pick(sent.getAsJsonObject(), "id", "type", "videoUrl", "coverUrl");
                    if (text(video, "id").isEmpty()) {
                        video.addProperty("id", server.newId("v"));
                    }
                    videos.add(video);
                }
                project.add(key, videos);
            }
            JsonArray videos = project.getAsJsonArray(key);
            if (videoUrl.isEmpty() && videos != null && videos.size() > 0) {
                videoUrl = text(videos.get(0).getAsJsonObject(), "videoUrl");
            }
        }
        project.addProperty("videoUrl", videoUrl);
        project.addProperty("state", 1);
        project.addProperty("updatedAt", System.currentTimeMillis());
        return "";
    }
}
