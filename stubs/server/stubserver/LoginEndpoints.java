// Stand-in server endpoints of the login component: C+ login, JD sign-on, the CBC user service,
// the server's public key, service verification, org id, the clear-store page and the online heartbeat.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginEndpoints {
	private static final String OA = "/JHSoft.WCF/POSTServiceForOAPlus.svc/";
	private static final String CBC = "/Pelmedor.AMP.CBC.SV.UserManagerSV.svc/";

	private final StubServer s;
	private final JsonObject login;
	/** JD access token -> account */
	private final Map<String, String> jdTokens = new ConcurrentHashMap<String, String>();
	/** account -> time of its last online report */
	private final Map<String, Long> online = new ConcurrentHashMap<String, Long>();

	private LoginEndpoints(StubServer s) {
		this.s = s;
		this.login = s.data().getAsJsonObject("login");
	}

	public static void register(StubServer s) {
		LoginEndpoints e = new LoginEndpoints(s);
		s.on(OA + "LoginPLus", e::loginPlus);
		s.on(OA + "JNSsoLogin", e::jdSsoLogin);
		s.on(OA + "GetJDAccessToken", e::jdAccessToken);
		s.on(OA + "GetPublicKey", r -> StubServer.Response.json(obj("publicKey", s.publicKey())));
		s.on(OA + "ServiceVerification", e::serviceVerification);
		s.on(OA + "GetOrgId", e::orgId);
		s.on(CBC + "IsValCPreUser", e::isValCPreUser);
		s.on(CBC + "Login", e::cbcLogin);
		s.on("/OAPlus/view/login/clearstore.html", r -> new StubServer.Response(200, "text/html; charset=utf-8",
				("<html><head><title>clearstore</title></head><body>"
						+ "<script>try{localStorage.clear();sessionStorage.clear();}catch(e){}</script>"
						+ "</body></html>").getBytes(StandardCharsets.UTF_8)));
		s.on("/JHSoft.WCF/refreshMobileMsg", e::refreshMobileMsg);
	}

	private static JsonObject obj(String key, String value) {
		JsonObject o = new JsonObject();
		o.addProperty(key, value);
		return o;
	}

	private static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** The answer of a login: the account's data, or success 0 with the reason. */
	private JsonObject loginResult(String account, JsonObject user) {
		JsonObject res = new JsonObject();
		if (user == null) {
			res.addProperty("success", 0);
			res.addProperty("mes", "用户名或密码错误");
			return res;
		}
		JsonObject info = new JsonObject();
		info.addProperty("userId", str(user, "userId"));
		info.addProperty("userName", str(user, "userName"));
		info.addProperty("deptName", str(user, "deptName"));
		info.addProperty("saasOrgId", str(login, "saasOrgId"));
		res.addProperty("success", 1);
		res.addProperty("mes", "");
		res.add("accountInfo", info);
		res.add("securityOther", obj("publicKey", s.publicKey()));
		res.addProperty("iwcode", str(login, "iwcode"));
		res.addProperty("appServer", str(login, "appServer"));
		res.addProperty("userAccount", account);
		return res;
	}

	/** sign = "account$secret", the secret being the password or RSA(password + time). */
	private StubServer.Response loginPlus(StubServer.Request r) {
		String sign = str(r.json(), "sign");
		int at = sign.indexOf('$');
		String account = at < 0 ? sign : sign.substring(0, at);
		JsonObject user = at < 0 ? null : s.checkPassword(account, sign.substring(at + 1));
		return StubServer.Response.json(loginResult(account, user));
	}

	private StubServer.Response jdAccessToken(StubServer.Request r) {
		String account = str(login.getAsJsonObject("jdCodes"), str(r.json(), "code"));
		if (s.user(account) == null) {
			JsonObject err = obj("error", "invalid_code");
			err.addProperty("error_description", "授权码无效");
			return StubServer.Response.json(err);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		jdTokens.put(token, account);
		JsonObject res = obj("access_token", token);
		res.addProperty("oauth_consumer_key", str(login, "jdConsumerKey"));
		res.addProperty("openid", "jd_" + account);
		return StubServer.Response.json(res);
	}

	private StubServer.Response jdSsoLogin(StubServer.Request r) {
		JsonObject req = r.json();
		String account = jdTokens.get(str(req, "access_token"));
		boolean valid = account != null && str(login, "jdConsumerKey").equals(str(req, "oauth_consumer_key"))
				&& ("jd_" + account).equals(str(req, "openid"));
		if (valid) {
			s.signedOnByJd(account);
		}
		return StubServer.Response.json(loginResult(account, valid ? s.user(account) : null));
	}

	private StubServer.Response serviceVerification(StubServer.Request r) {
		JsonObject req = r.json();
		JsonObject res = new JsonObject();
		if (s.checkPassword(str(req, "account"), str(req, "password")) == null) {
			res.addProperty("status", "0");
			res.addProperty("message", "账号或密码错误");
			return StubServer.Response.json(res);
		}
		JsonObject service = login.getAsJsonObject("service");
		res.addProperty("status", "1");
		res.addProperty("message", "");
		res.addProperty("appid", str(login, "appid"));
		res.addProperty("iwcode", str(login, "iwcode"));
		for (String key : service.keySet()) {
			res.add(key, service.get(key));
		}
		return StubServer.Response.json(res);
	}

	private StubServer.Response orgId(StubServer.Request r) {
		String appId = str(r.json(), "appId");
		JsonObject orgs = login.getAsJsonObject("orgs");
		if (!orgs.has(appId)) {
			return StubServer.Response.json(404, obj("message", "未知的APPID"));
		}
		JsonObject org = orgs.getAsJsonObject(appId).deepCopy();
		org.addProperty("AppId", appId);
		return StubServer.Response.json(org);
	}

	/** "iwcode_account" -> the account, or null when the organisation code is not ours. */
	private String cbcAccount(String account) {
		String prefix = str(login, "iwcode") + "_";
		return account.startsWith(prefix) && s.user(account.substring(prefix.length())) != null
				? account.substring(prefix.length()) : null;
	}

	private static JsonObject cbcAnswer(boolean success, String message) {
		JsonObject res = new JsonObject();
		res.addProperty("IsSuccess", success);
		res.addProperty("Message", message);
		return res;
	}

	/** StatusCode: "1" opened, "0" to be activated, "2" refused. */
	private StubServer.Response isValCPreUser(StubServer.Request r) {
		JsonObject req = r.json();
		if (str(req, "thirdKey").isEmpty()) {
			return StubServer.Response.json(cbcAnswer(false, "缺少设备标识"));
		}
		String account = cbcAccount(str(req, "account"));
		JsonObject res = cbcAnswer(true, "");
		JsonObject cbc = login.getAsJsonObject("cbc");
		res.addProperty("StatusCode", account == null ? "2" : cbc.has(account) ? str(cbc, account) : "0");
		return StubServer.Response.json(res);
	}

	/** The platform login; with isRegister 1 and a phone number it activates the account first. */
	private synchronized StubServer.Response cbcLogin(StubServer.Request r) {
		JsonObject dto = r.json().getAsJsonObject("userInfoDTO");
		String account = cbcAccount(str(dto, "account"));
		if (account == null || str(dto, "thirdKey").isEmpty()) {
			return StubServer.Response.json(cbcAnswer(false, "C+用户key不存在"));
		}
		JsonObject cbc = login.getAsJsonObject("cbc");
		if (!"1".equals(str(cbc, account))) {
			String phone = str(dto, "telPhone");
			if (!"1".equals(str(dto, "isRegister")) || !phone.matches("1\\d{10}")) {
				return StubServer.Response.json(cbcAnswer(false, "账号未激活，请输入正确的手机号"));
			}
			JsonObject phones = login.getAsJsonObject("phones");
			if (phones.has(phone) && !account.equals(str(phones, phone))) {
				return StubServer.Response.json(cbcAnswer(false, "该手机号已绑定其他账号"));
			}
			phones.addProperty(phone, account);
			cbc.addProperty(account, "1");
		}
		JsonObject res = cbcAnswer(true, "");
		res.addProperty("Account", str(dto, "account"));
		res.addProperty("Password", "");
		return StubServer.Response.json(res);
	}

	private StubServer.Response refreshMobileMsg(StubServer.Request r) {
		JsonObject req = r.json();
		String account = str(req, "userCode");
		if (s.user(account) == null || !"app".equals(str(req, "type"))) {
			return StubServer.Response.json(obj("mes", "0"));
		}
		online.put(account, System.currentTimeMillis());
		return StubServer.Response.json(obj("mes", "1"));
	}
}
