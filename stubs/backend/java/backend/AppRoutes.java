// Stand-in for the app's outside services on the backend stand-in: the sign-in server
// (POST /api/auth/login), the AI text service used by GptUtils (/api/ai/...: banned-word check,
// per-user quota, a plain writer that builds its text from the prompt) and Aliyun OSS object
// storage (path-style PUT/GET /<bucket>/<key>, with x-oss-process resize + quality on GET).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import static backend.BackendServer.send;

public class AppRoutes {
    /** AI generations a user (token) may have counted against the quota. */
    static final int AI_LIMIT = 3;

    static final Map<String, Integer> aiUsed = new ConcurrentHashMap<>();
    static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    static final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    static final List<String> bannedWords = new ArrayList<>();

    static void register(BackendServer s) {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                AppRoutes.class.getResourceAsStream("banned_words.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.trim().isEmpty()) bannedWords.add(line.trim());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        s.http().createContext("/api/auth/login", ex -> {
            Map<String, Object> data = new HashMap<>();
            data.put("token", s.issueToken());
            json(ex, ok(data));
        });

        s.http().createContext("/api/ai/checkWord", ex -> {
            String content = params(ex).getOrDefault("content", "");
            String word = banned(content);
            json(ex, word == null ? ok(content) : fail("内容包含违规词“" + word + "”，请修改后重试"));
        });

        s.http().createContext("/api/ai/function", ex -> {
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null || !s.isToken(token)) {
                json(ex, fail("请先登录"));
                return;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("productCode", params(ex).get("code"));
            data.put("maxNum", AI_LIMIT);
            data.put("useNum", aiUsed.getOrDefault(token, 0));
            json(ex, ok(data));
        });

        s.http().createContext("/api/ai/chat", ex -> {
            Map<String, String> p = params(ex);
            String content = p.getOrDefault("content", "").trim();
            String token = ex.getRequestHeaders().getFirst("token");
            if (content.isEmpty()) {
                json(ex, fail("内容不能为空"));
            } else if (banned(content) != null) {
                json(ex, fail("内容包含违规词“" + banned(content) + "”，请修改后重试"));
            } else if ("1".equals(p.get("count"))) {
                if (token == null || !s.isToken(token)) {
                    json(ex, fail("请先登录"));
                    return;
                }
                synchronized (aiUsed) {
                    int used = aiUsed.getOrDefault(token, 0);
                    if (used >= AI_LIMIT) {
                        json(ex, fail("免费次数已用完，请开通会员后使用"));
                        return;
                    }
                    aiUsed.put(token, used + 1);
                }
                json(ex, ok(write(content, p.getOrDefault("title", ""))));
            } else {
                json(ex, ok(write(content, p.getOrDefault("title", ""))));
            }
        });

        // Object storage, path style: /<bucket>/<key>. Owns the root context.
        s.http().createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.split("/").length < 3) {
                send(ex, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(ex.getRequestMethod())) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                // Only the "OSS " prefix of the Authorization header is checked here, and the
                // signature after it is never verified. Real OSS rejects a PUT whose signature
                // does not match.
                if (auth == null || !auth.startsWith("OSS ")) {
                    send(ex, 403, "text/plain", "AccessDenied".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                objects.put(path, ex.getRequestBody().readAllBytes());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                objectTypes.put(path, type == null ? "application/octet-stream" : type);
                // The ETag is built from a hash of the object path, not from the uploaded bytes,
                // so two different uploads to one key get the same ETag. OSS gives a simple upload
                // the MD5 of its content as the ETag.
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(path.hashCode()) + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
                send(ex, 200, "text/plain", new byte[0]);
            } else if (objects.containsKey(path)) {
                String process = params(ex).get("x-oss-process");
                if (process == null) {
                    send(ex, 200, objectTypes.get(path), objects.get(path));
                } else {
                    // Any processed object is answered as JPEG, whatever the source format was.
                    // OSS keeps the source format unless the process string has a format step.
                    send(ex, 200, "image/jpeg", process(objects.get(path), process));
                }
            } else {
                // A missing object gets a plain-text 404 here, where OSS answers 404 with an XML
                // NoSuchKey error body.
                send(ex, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** The first banned word the text holds, or null. */
    static String banned(String text) {
        for (String w : bannedWords) {
            if (text.contains(w)) return w;
        }
        return null;
    }

    /**
     * The plain writer: a title from the prompt's topic (the quoted words, else the text after the
     * last '：'), then paragraphs that take up the topic's phrases in turn, until the length the prompt
     * asks for ("不少于N字", else 300) is reached.
     */
    static String write(String prompt, String title) {
        Matcher q = Pattern.compile("[“\"](.+?)[”\"]").matcher(prompt);
        String topic = q.find() ? q.group(1) : prompt.substring(prompt.lastIndexOf('：') + 1);
        if (topic.trim().isEmpty()) topic = prompt;
        Matcher m = Pattern.compile("不少于(\\d+)字").matcher(prompt);
        int min = m.find() ? Integer.parseInt(m.group(1)) : 300;
        List<String> phrases = new ArrayList<>();
        for (String part : topic.split("[，。！？；：,.!?;:\\s]+")) {
            if (!part.isEmpty()) phrases.add(part);
        }
        if (phrases.isEmpty()) phrases.add(topic);
        String[] frames = {
                "%3$d. 说到%2$s，先要看到%1$s。%1$s不是一句空话，它决定了%2$s的方向。",
                "%3$d. 从%1$s出发，%2$s可以讲得更具体：身边的每一件小事，都能让%1$s变得清晰。",
                "%3$d. 有人问，%2$s究竟难在哪里？答案往往就藏在%1$s之中。",
                "%3$d. 把%1$s想清楚、做扎实，%2$s才会真正落到实处。"};
        StringBuilder sb = new StringBuilder(title.isEmpty() ? topic : title + "：" + topic).append("\n\n");
        for (int i = 0; sb.length() < min; i++) {
            sb.append(String.format(frames[i % frames.length], phrases.get(i % phrases.size()), topic, i + 1)).append("\n\n");
        }
        return sb.toString().trim();
    }

    /** Applies "image/resize,m_fill,w_W,h_H/quality,q_Q" and encodes the result as JPEG. */
    static byte[] process(byte[] bytes, String process) throws IOException {
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(bytes));
        if (src == null) throw new IOException("not an image");
        int w = src.getWidth(), h = src.getHeight();
        float quality = 0.9f;
        for (String step : process.split("/")) {
            Map<String, String> a = new HashMap<>();
            for (String kv : step.split(",")) {
                int i = kv.indexOf('_');
                if (i > 0) a.put(kv.substring(0, i), kv.substring(i + 1));
            }
            if (step.startsWith("resize")) {
                if (a.containsKey("w")) w = Integer.parseInt(a.get("w"));
                if (a.containsKey("h")) h = Integer.parseInt(a.get("h"));
                if (!a.containsKey("h")) h = Math.max(1, src.getHeight() * w / src.getWidth());
                if (!a.containsKey("w")) w = Math.max(1, src.getWidth() * h / src.getHeight());
            } else if (step.startsWith("quality") && a.containsKey("q")) {
                // q_ is used as absolute JPEG quality, so q_80 gives 0.8. In OSS, q_ is relative
                // to the source's quality and Q_ is absolute.
                quality = Integer.parseInt(a.get("q")) / 100f;
            }
        }
        // m_fill: scale to cover w x h, then crop the centre.
        double scale = Math.max((double) w / src.getWidth(), (double) h / src.getHeight());
        int sw = (int) Math.ceil(src.getWidth() * scale), sh = (int) Math.ceil(src.getHeight() * scale);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.drawImage(src, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality);
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(bos)) {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(out, null, null), param);
        }
        writer.dispose();
        return bos.toByteArray();
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", "0");
        r.put("msg", "success");
        r.put("data", data);
        return r;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", "1");
        r.put("msg", msg);
        return r;
    }

    /** Query string and urlencoded form body together. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        BackendServer.form(ex.getRequestURI().getRawQuery(), p);
        BackendServer.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    static void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
