// Stand-in server endpoints of the file editor: document download, upload of the edited file,
// the office app's download url by app id and the app file. Data: the "files" section.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FileEndpoints {
	public static void register(final StubServer s) {
		final JsonObject files = s.data().getAsJsonObject("files");
		final JsonObject documents = files.getAsJsonObject("documents");
		final JsonObject apps = files.getAsJsonObject("apps");

		s.on("/files/download", request -> {
			String fileId = request.query.get("fileId");
			if (fileId == null || !documents.has(fileId) || request.query.get("fileName") == null) {
				return StubServer.Response.text(404, "文件不存在");
			}
			return new StubServer.Response(200, "application/octet-stream", documents.getAsJsonObject(fileId)
					.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
		});

		s.on("/files/upload", request -> {
			Map<String, byte[]> parts = multipart(request);
			String fileId = parts.containsKey("fileId") ? new String(parts.get("fileId"), StandardCharsets.UTF_8) : "";
			JsonObject answer = new JsonObject();
			if (!documents.has(fileId)) {
				answer.addProperty("status", "404");
				answer.addProperty("message", "文件不存在");
			} else if (!parts.containsKey("file") || !parts.containsKey("fileName")) {
				answer.addProperty("status", "400");
				answer.addProperty("message", "缺少文件");
			} else {
				JsonObject upload = new JsonObject();
				upload.addProperty("fileName", new String(parts.get("fileName"), StandardCharsets.UTF_8));
				upload.addProperty("content", new String(parts.get("file"), StandardCharsets.UTF_8));
				synchronized (files) {
					files.getAsJsonObject("uploads").add(fileId, upload);
				}
				answer.addProperty("status", "200");
				answer.addProperty("fileId", fileId);
				answer.addProperty("fileName", upload.get("fileName").getAsString());
			}
			return StubServer.Response.json(answer);
		});

		s.on("/appInfo/getDownloadUrl", request -> {
			String appId = request.query.get("appId");
			JsonObject answer = new JsonObject();
			answer.addProperty("success", appId != null && apps.has(appId));
			if (appId != null && apps.has(appId)) {
				answer.addProperty("url", StubServer.BASE + "files/app?appId=" + appId);
			} else {
				answer.addProperty("message", "应用不存在");
			}
			return StubServer.Response.json(answer);
		});

		s.on("/files/app", request -> {
			String appId = request.query.get("appId");
			if (appId == null || !apps.has(appId)) {
				return StubServer.Response.text(404, "应用不存在");
			}
			return new StubServer.Response(200, "application/vnd.android.package-archive",
					apps.get(appId).getAsString().getBytes(StandardCharsets.UTF_8));
		});
	}

	/** The parts of a multipart/form-data body by field name. */
	static Map<String, byte[]> multipart(StubServer.Request request) {
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		String type = request.header("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			return parts;
		}
		String delimiter = "--" + type.substring(at + 9).replace("\"", "");
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote(delimiter))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String field = part.substring(name + 6, part.indexOf('"', name + 6));
			String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			parts.put(field, value.getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}
}
