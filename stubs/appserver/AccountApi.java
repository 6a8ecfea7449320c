// Part of the app server stand-in (see AppServer): logins, SMS codes, the user's profile, the version record.
package appserver;

import com.google.gson.JsonObject;
import com.zenroro.technicalsearch.util.Url;

import static appserver.AppServer.text;

/**
 * Sends no SMS: each code is printed and kept in the number's inbox (AppServer.lastCode). A WeChat
 * auth code names one WeChat identity: the user whose wechatCode it is, or a new one with no phone.
 * The login replies carry the secret key and md5 salt encrypted with the key/IV pair that the
 * calling screen decrypts them with.
 */
class AccountApi {

    private AccountApi() {
    }

    static void register(AppServer server) {
        server.serve(Url.GET_CODE, false, false, call -> {
            server.sendCode(call.str("phoneNum"));
            return "";
        });
        server.serve(Url.PHONE_CODE_LOGIN, false, false, call -> {
            String phone = call.str("mobile");
            server.useCode(phone, call.str("code"));
            JsonObject user = server.find("users", "phone", phone);
            if (user == null) {
                user = newUser(server, phone);
            }
            return server.login(user, "AES_KEY_16_BYTES", "AES_IV_PLACEHOLDER");
        });
        server.serve(Url.WEIXIN_LOGIN, false, false, call -> {
            String code = call.str("code");
            if (code.isEmpty()) {
                throw new AppServer.Refused("微信授权失败");
            }
            JsonObject user = server.find("users", "wechatCode", code);
            if (user == null) {
                user = newUser(server, "");
                user.addProperty("name", "微信用户");
                user.addProperty("wechatCode", code);
                user.addProperty("openid", "openid-" + code);
                user.addProperty("unionid", "unionid-" + code);
            }
            return server.login(user, "AES_KEY_16_BYTES", "AES_IV_PLACEHOLDER");
        });
        server.serve(Url.BIND_PHONE, false, false, call -> {
            String phone = call.str("mobile");
            server.useCode(phone, call.str("code"));
            JsonObject user = server.need("users", "openid", call.str("appOpenid"), "微信账号不存在，请重新登录");
            JsonObject owner = server.find("users", "phone", phone);
            if (owner != null && owner != user) {
                throw new AppServer.Refused("该手机号已绑定其他账号");
            }
            user.addProperty("phone", phone);
            return server.login(user, "AES_KEY_PLACEHLD", "AES_IV_PLACEHLD");
        });
        server.serve(Url.PHONE_CODE_LOGOUT, true, true, call -> {
            server.logout(call.str("token"));
            return "";
        });
        server.serve(Url.GET_USER_INFO, true, true, call -> {
            JsonObject info = new JsonObject();
            for (String key : new String[]{"name", "phone", "companyInfo", "imgHead"}) {
                info.addProperty(key, text(call.user, key));
            }
            return info;
        });
        server.serve(Url.IS_HAVE_COMPANY, true, true, call -> text(call.user, "companyInfo").isEmpty() ? "0" : "1");
        server.serve(Url.EDIT_USER_INOF, true, false, call -> {
            for (String key : new String[]{"name", "companyInfo", "imgHead"}) {
                if (call.params.has(key)) {
                    call.user.addProperty(key, call.str(key));
                }
            }
            return "";
        });
        server.serve(Url.GET_CODE_UPDATE_PHONE, true, false, call -> {
            if (call.str("phoneNum").equals(text(call.user, "phone"))) {
                throw new AppServer.Refused("该手机号已经绑定此账户,请更换其他手机号！");
            }
            server.sendCode(call.str("phoneNum"));
            return "";
        });
        // "0" tells the screen the change failed: the number belongs to another account
        server.serve(Url.UPDATE_PHONE, true, false, call -> {
            String phone = call.str("mobile");
            server.useCode(phone, call.str("code"));
            JsonObject owner = server.find("users", "phone", phone);
            if (owner != null && owner != call.user) {
                return "0";
            }
            call.user.addProperty("phone", phone);
            return "1";
        });
        server.serve(Url.GET_VERSION_INFO, true, true, call -> server.data.get("version"));
        server.serve(Url.GET_UPLOAD_SIGN, false, false, call -> server.newSignature());
    }

    private static JsonObject newUser(AppServer server, String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("id", server.newId("u"));
        user.addProperty("phone", phone);
        user.addProperty("name", "");
        user.addProperty("companyInfo", "");
        user.addProperty("imgHead", "");
        server.list("users").add(user);
        return user;
    }
}
