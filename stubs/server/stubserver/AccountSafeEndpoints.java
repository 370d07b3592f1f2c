// Stand-in server part: the account policy (trusted devices, secure phone) under JHSoft.WCF/accountsPolicy/.
// Per-account data is in data.json "accountSafe"; the image and SMS codes it issues are kept there too
// ("imgCode", "smsCode") so a test can read them (imgCode(), sentCode()).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class AccountSafeEndpoints {
	private static final String P = "/JHSoft.WCF/accountsPolicy/";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
			"111101111101111", "111101111001111"};

	public static void register(StubServer s) {
		s.on(P + "getAccPolicyInfo", r -> policyInfo(s, r.json()));
		s.on(P + "accPolicyInfo", r -> safeInfo(s, r.json()));
		s.on(P + "deleteDevice", r -> deleteDevice(s, r.json()));
		s.on(P + "getImgCode", r -> issueImgCode(s, r));
		s.on(P + "imgCodeImage", r -> image(s, r.query.get("id")));
		s.on(P + "sendMobileCode", r -> sendCode(s, r.json()));
		s.on(P + "setMobileSecurity", r -> setPhone(s, r.json()));
		s.on(P + "validMoible", r -> validMobile(s, r.json()));
	}

	/** The image code last issued to the account, or null. */
	public static synchronized String imgCode(StubServer s, String account) {
		JsonObject a = account(s, account);
		return a != null && a.has("imgCode") ? a.getAsJsonObject("imgCode").get("code").getAsString() : null;
	}

	/** The SMS code last "sent" for the account, or null. */
	public static synchronized String sentCode(StubServer s, String account) {
		JsonObject a = account(s, account);
		return a != null && a.has("smsCode") ? a.getAsJsonObject("smsCode").get("code").getAsString() : null;
	}

	/** The account's policy entry (created for a known user without one), or null for an unknown account; callers hold the class lock. */
	static JsonObject account(StubServer s, String account) {
		if (s.user(account) == null) {
			return null;
		}
		JsonObject section = s.data().getAsJsonObject("accountSafe");
		if (!section.has(account)) {
			JsonObject a = new JsonObject();
			a.addProperty("equipmentValidation", "0");
			a.addProperty("messageAuthentication", "0");
			a.addProperty("encryptedPhone", "");
			a.add("devices", new JsonArray());
			section.add(account, a);
		}
		return section.getAsJsonObject(account);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject device(JsonObject a, String identifier) {
		for (JsonElement d : a.getAsJsonArray("devices")) {
			if (str(d.getAsJsonObject(), "deviceIdentifier").equals(identifier)) {
				return d.getAsJsonObject();
			}
		}
		return null;
	}

	private static void trust(JsonObject a, String identifier, String name) {
		if (identifier.isEmpty() || device(a, identifier) != null) {
			return;
		}
		JsonObject d = new JsonObject();
		d.addProperty("policyId", UUID.randomUUID().toString().substring(0, 8));
		d.addProperty("deviceIdentifier", identifier);
		d.addProperty("deviceName", name);
		a.getAsJsonArray("devices").add(d);
	}

	/** Login: the policy for this device; a device of an account without device check is recorded as used. */
	private static synchronized StubServer.Response policyInfo(StubServer s, JsonObject req) {
		JsonObject a = account(s, str(req, "userAccounts"));
		JsonObject out = new JsonObject();
		if (a == null) {
			out.addProperty("status", "0");
			out.addProperty("message", "账号不存在");
			return StubServer.Response.json(out);
		}
		String mobileNo = str(req, "mobileNo");
		boolean check = str(a, "equipmentValidation").equals("1");
		if (!check) {
			trust(a, mobileNo, str(req, "mobileName"));
		}
		out.addProperty("status", "1");
		out.addProperty("message", "");
		out.addProperty("equipmentValidation", str(a, "equipmentValidation"));
		out.addProperty("haveVerifiedEquipment", a.getAsJsonArray("devices").size() > 0 ? "1" : "0");
		out.addProperty("messageAuthentication", str(a, "messageAuthentication"));
		out.addProperty("encryptedPhone", str(a, "encryptedPhone").isEmpty() ? "0" : "1");
		out.addProperty("clearData", "0");
		out.addProperty("userMobile", str(a, "encryptedPhone"));
		out.addProperty("isValidLogin", !check || (!mobileNo.isEmpty() && device(a, mobileNo) != null) ? "1" : "0");
		return StubServer.Response.json(out);
	}

	/** Account safety screen: the settings, the secure phone and the trusted devices (names URL-encoded). */
	private static synchronized StubServer.Response safeInfo(StubServer s, JsonObject req) throws IOException {
		JsonObject a = account(s, str(req, "userAccounts"));
		if (a == null) {
			return StubServer.Response.json(404, "{\"success\":\"err\",\"msg\":\"账号不存在\"}");
		}
		JsonObject out = new JsonObject();
		out.addProperty("commonlyUsedEquipmentValidation", str(a, "equipmentValidation"));
		out.addProperty("messageAuthenticationCode", str(a, "messageAuthentication"));
		out.addProperty("encryptedMobilePhoneNumber", str(a, "encryptedPhone"));
		JsonArray list = new JsonArray();
		for (JsonElement e : a.getAsJsonArray("devices")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.addProperty("policyId", str(d, "policyId"));
			item.addProperty("deviceIdentifier", str(d, "deviceIdentifier"));
			item.addProperty("deviceName", URLEncoder.encode(str(d, "deviceName"), "UTF-8"));
			list.add(item);
		}
		out.add("commonlyUsedEquipmentList", list);
		return StubServer.Response.json(out);
	}

	private static synchronized StubServer.Response deleteDevice(StubServer s, JsonObject req) {
		String policyId = str(req, "policyId");
		JsonObject section = s.data().getAsJsonObject("accountSafe");
		for (String account : section.keySet()) {
			JsonArray devices = section.getAsJsonObject(account).getAsJsonArray("devices");
			for (int i = 0; i < devices.size(); i++) {
				if (!policyId.isEmpty() && str(devices.get(i).getAsJsonObject(), "policyId").equals(policyId)) {
					devices.remove(i);
					return StubServer.Response.json("{\"deleteDeviceStatus\":\"1\",\"success\":\"ok\"}");
				}
			}
		}
		return StubServer.Response.json(404, "{\"deleteDeviceStatus\":\"0\",\"success\":\"设备不存在\"}");
	}

	/** A new 4-digit image code for the account; the device asking is kept for the verification that follows. */
	private static synchronized StubServer.Response issueImgCode(StubServer s, StubServer.Request r) {
		JsonObject req = r.json();
		JsonObject a = account(s, str(req, "userAccounts"));
		if (a == null) {
			return StubServer.Response.json("{\"success\":\"err\",\"imageUrl\":\"\"}");
		}
		JsonObject code = new JsonObject();
		String id = UUID.randomUUID().toString().replace("-", "");
		code.addProperty("id", id);
		code.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
		code.addProperty("mobileNo", str(req, "mobileNo"));
		code.addProperty("mobileName", str(req, "mobileName"));
		a.add("imgCode", code);
		String host = r.header("Host");
		JsonObject out = new JsonObject();
		out.addProperty("success", "ok");
		out.addProperty("imageUrl", (host == null ? StubServer.BASE : "http://" + host + "/")
				+ P.substring(1) + "imgCodeImage?id=" + id);
		return StubServer.Response.json(out);
	}

	private static synchronized StubServer.Response image(StubServer s, String id) throws IOException {
		JsonObject section = s.data().getAsJsonObject("accountSafe");
		for (String account : section.keySet()) {
			JsonObject a = section.getAsJsonObject(account);
			if (id != null && a.has("imgCode") && str(a.getAsJsonObject("imgCode"), "id").equals(id)) {
				return new StubServer.Response(200, "image/png", png(str(a.getAsJsonObject("imgCode"), "code")));
			}
		}
		return StubServer.Response.text(404, "no such image");
	}

	/** The digits drawn dark on light grey, 3x5 cells scaled by 6, as an 8-bit greyscale PNG. */
	private static byte[] png(String code) throws IOException {
		int scale = 6, w = (code.length() * 4 + 1) * scale, h = 7 * scale;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int cx = x / scale - 1, cy = y / scale - 1;
				boolean ink = cy >= 0 && cy < 5 && cx >= 0 && cx % 4 < 3 && cx / 4 < code.length()
						&& DIGITS[code.charAt(cx / 4) - '0'].charAt(cy * 3 + cx % 4) == '1';
				raw.write(ink ? 0x20 : 0xE0);
			}
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(zipped);
		z.write(raw.toByteArray());
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream hd = new DataOutputStream(header);
		hd.writeInt(w);
		hd.writeInt(h);
		hd.write(new byte[]{8, 0, 0, 0, 0});
		chunk(d, "IHDR", header.toByteArray());
		chunk(d, "IDAT", zipped.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	private static boolean imgCodeOk(JsonObject a, String imgCode) {
		return a.has("imgCode") && !imgCode.isEmpty() && str(a.getAsJsonObject("imgCode"), "code").equalsIgnoreCase(imgCode);
	}

	/** "Sends" a 6-digit SMS code to the phone once the image code is right. */
	private static synchronized StubServer.Response sendCode(StubServer s, JsonObject req) {
		JsonObject a = account(s, str(req, "userAccounts"));
		String mobile = str(req, "userMobile");
		if (a == null || mobile.isEmpty()) {
			return StubServer.Response.json("{\"getSMSStatus\":\"0\",\"msg\":\"账号或手机号错误\"}");
		}
		if (!imgCodeOk(a, str(req, "imgCode"))) {
			return StubServer.Response.json("{\"getSMSStatus\":\"0\",\"msg\":\"图形验证码错误\"}");
		}
		JsonObject sms = new JsonObject();
		sms.addProperty("mobile", mobile);
		sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
		a.add("smsCode", sms);
		return StubServer.Response.json("{\"getSMSStatus\":\"1\"}");
	}

	/** The reason the image and SMS codes do not hold for this account and phone, or null when they do. */
	private static String refusal(JsonObject a, JsonObject req, String mobile) {
		if (a == null) {
			return "账号不存在";
		}
		if (!imgCodeOk(a, str(req, "imgCode"))) {
			return "图形验证码错误";
		}
		JsonObject sms = a.getAsJsonObject("smsCode");
		if (sms == null || !str(sms, "mobile").equals(mobile) || !str(sms, "code").equals(str(req, "mobileCode"))) {
			return "短信验证码错误";
		}
		return null;
	}

	private static StubServer.Response err(String msg) {
		JsonObject out = new JsonObject();
		out.addProperty("success", "err");
		out.addProperty("msg", msg);
		return StubServer.Response.json(out);
	}

	/** Sets or replaces the secure phone; the device that asked for the image code becomes trusted. */
	private static synchronized StubServer.Response setPhone(StubServer s, JsonObject req) {
		JsonObject a = account(s, str(req, "userAccounts"));
		String mobile = str(req, "userMobile");
		JsonObject out = new JsonObject();
		String refused = refusal(a, req, mobile);
		if (refused != null) {
			return err(refused);
		}
		boolean replace = !str(a, "encryptedPhone").isEmpty();
		a.addProperty("encryptedPhone", mobile);
		JsonObject img = a.getAsJsonObject("imgCode");
		trust(a, str(img, "mobileNo"), str(img, "mobileName"));
		a.remove("imgCode");
		a.remove("smsCode");
		out.addProperty("success", "ok");
		out.addProperty(replace ? "replaceEncryptedPhoneStatus" : "setEncryptedPhoneStatus", "1");
		return StubServer.Response.json(out);
	}

	/** Login device check by SMS to the account's secure phone; the device becomes trusted. */
	private static synchronized StubServer.Response validMobile(StubServer s, JsonObject req) {
		JsonObject a = account(s, str(req, "userAccounts"));
		String mobile = str(req, "mobileNo");
		String refused = refusal(a, req, mobile);
		if (refused == null && !str(a, "encryptedPhone").equals(mobile)) {
			refused = "手机号与加密手机号不一致";
		}
		if (refused != null) {
			return err(refused);
		}
		JsonObject img = a.getAsJsonObject("imgCode");
		trust(a, str(img, "mobileNo"), str(img, "mobileName"));
		a.remove("imgCode");
		a.remove("smsCode");
		return StubServer.Response.json("{\"success\":\"ok\",\"setEquipmentValidation\":\"1\"}");
	}
}
