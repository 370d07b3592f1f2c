// Stand-in server endpoints of the office home: the one-time code, the OA login, the module tree,
// the user card and the badge counts. Data: the "office" section of data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OfficeEndpoints {
	/** one-time code -> account */
	private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();

	public static void register(final StubServer s) {
		s.on("/api/code/getOneTimeCode", request -> {
			String account = s.accountOf(request);
			if (account == null) {
				return StubServer.Response.json(401, "{\"message\":\"未登录\"}");
			}
			String code = UUID.randomUUID().toString().replace("-", "");
			CODES.put(code, account);
			JsonObject answer = new JsonObject();
			answer.addProperty("code", code);
			return StubServer.Response.json(answer);
		});
		s.on("/JHSoft.WCF/login/oaplusLogin", request -> {
			String code = request.query.get("code");
			String account = code == null ? null : CODES.remove(code);
			if (account == null || !office(s).get("appId").getAsString().equals(request.query.get("appId"))) {
				return StubServer.Response.json(401, "{\"key\":\"\"}");
			}
			JsonObject answer = new JsonObject();
			JsonObject user = s.user(account);
			if (contains(office(s).getAsJsonArray("oaUsers"), account)) {
				answer.addProperty("key", "appSign=" + account + "$" + StubServer.sha1(user.get("password").getAsString())
						+ "&userName=" + user.get("userName").getAsString() + "&userId=" + user.get("userId").getAsString());
			} else {
				answer.addProperty("key", "");
			}
			return StubServer.Response.json(answer);
		});
		s.on("/api/login/getModules", request -> {
			String account = s.accountOf(request);
			if (account == null) {
				return StubServer.Response.json(401, "{\"message\":\"未授权\"}");
			}
			JsonObject modules = office(s).getAsJsonObject("modules");
			JsonObject answer = new JsonObject();
			answer.add("moduleInfo", modules.has(account) ? modules.get(account) : new JsonArray());
			return StubServer.Response.json(answer);
		});
		s.on("/api/login/saasUserInfo", request -> {
			String account = s.accountOf(request);
			if (account == null) {
				return StubServer.Response.json(401, "{\"message\":\"未授权\"}");
			}
			JsonObject user = s.user(account);
			JsonObject info = new JsonObject();
			info.addProperty("userId", user.get("userId").getAsString());
			info.addProperty("userName", user.get("userName").getAsString());
			info.addProperty("positionName", user.get("positionName").getAsString());
			info.addProperty("deptName", user.get("deptName").getAsString());
			info.addProperty("userImg", office(s).get("userImg").getAsString());
			JsonObject answer = new JsonObject();
			answer.add("userInfo", info);
			return StubServer.Response.json(answer);
		});
		s.on("/api/Login/GetTurnsFigureAndPgCtIcnLnk", request -> {
			String account = s.accountOf(request);
			if (account == null) {
				return StubServer.Response.json(401, "{\"message\":\"未授权\"}");
			}
			JsonObject badges = office(s).getAsJsonObject("badges");
			JsonObject answer = new JsonObject();
			answer.addProperty("headPhoto", office(s).get("userImg").getAsString());
			answer.add("pageCount", badges.has(account) ? badges.get(account) : new JsonObject());
			return StubServer.Response.json(answer);
		});
	}

	private static JsonObject office(StubServer s) {
		return s.data().getAsJsonObject("office");
	}

	private static boolean contains(JsonArray array, String value) {
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i).getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}
}
