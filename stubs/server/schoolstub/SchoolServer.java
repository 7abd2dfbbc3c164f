// Stand-in for the school platform's server, which can't be had here: answers the app's calls under /m17
// from stubs/server/data.json (read relative to the working directory) and keeps sessions, read states
// and messages in memory. It speaks TLS with the key that android-build.sh makes (target/stub-tls.p12). The host
// of a request is ignored: the app reaches it through https.proxyHost/Port, a CONNECT tunnel of its own.
package schoolstub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import schoolstub.Data.Account;
import schoolstub.Data.Item;
import schoolstub.Data.Ask;
import schoolstub.Data.Notice;
import schoolstub.Data.SchoolClass;
import schoolstub.Data.Student;
import schoolstub.Data.Teacher;

public class SchoolServer {
    static final String BASE = "https://www.school-cloud.example/m17/";
    static final String CLASS_PAGE = "ClassNotice/NoticeDetail";
    static final String SCHOOL_PAGE = "SchoolNotice/Detail";
    private static final File DIR = new File("stubs/server");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    /** Pages are served without a key too (the app loads some with a plain GET); a key sent must be valid. */
    private static final List<String> PAGES = Arrays.asList(CLASS_PAGE, SCHOOL_PAGE, "CourseTable/Index", "PlatformIntro/Index");

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpsServer server;
    private final SSLContext ssl;
    private final ServerSocket proxy;
    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, Set<String>> readNotices = new HashMap<>();

    private SchoolServer(int port) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()),
                StandardCharsets.UTF_8), Data.class);
        ssl = sslContext();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(this::acceptTunnels).start();
    }

    /** Starts a server with fresh data from data.json; port 0 takes a free port. */
    public static SchoolServer start(int port) {
        try {
            return new SchoolServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The proxy's port: the app's HTTPS proxy. */
    public int port() {
        return proxy.getLocalPort();
    }

    /** The TLS server itself: tests add contexts to it to answer as a broken server would. */
    public HttpServer http() {
        return server;
    }

    /** The key and the trust of the stub's certificate: a client that uses it trusts the stub. */
    public SSLContext ssl() {
        return ssl;
    }

    public void stop() {
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static SSLContext sslContext() throws IOException {
        char[] password = "schoolstub".toCharArray();
        try (InputStream in = new FileInputStream("target/stub-tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keys, password);
            TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tm.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The proxy: each CONNECT, to whatever host, is answered and joined to the TLS server. */
    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket app = proxy.accept();
                new Thread(() -> tunnel(app)).start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void tunnel(Socket app) {
        try (Socket client = app; Socket tls = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            // Unlike a standard HTTP proxy, which reads the CONNECT line's target host and port
            // and connects there, this loop only skips bytes until the blank line that ends the
            // request head and never checks the method. Any request head, CONNECT or not, is
            // answered with 200 and joined to the local TLS server.
            for (int last = 0, c = 0; last != 0x0d0a0d0a; last = last << 8 | c) { // the CONNECT's head ends in an empty line
                if ((c = in.read()) < 0) {
                    return;
                }
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            new Thread(() -> pipe(in, tls)).start();
            pipe(tls.getInputStream(), client);
        } catch (IOException e) {
            // the app or the server closed the connection
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            copy(in, to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side is gone
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            if (seg.length < 3 || !seg[0].equals("m17")) {
                send(ex, 404, JSON, new byte[0]);
                return;
            }
            if (seg[1].equals("img")) {
                File img = new File(DIR, "img/" + seg[2]);
                boolean found = seg[2].matches("[a-z]+\\.png") && img.isFile();
                send(ex, found ? 200 : 404, "image/png", found ? Files.readAllBytes(img.toPath()) : new byte[0]);
                return;
            }
            String route = seg[1] + "/" + seg[2];
            Map<String, String> p = form(ex);
            for (int i = 3; i + 1 < seg.length; i += 2) {
                p.put(seg[i], seg[i + 1]);
            }
            String key = p.get("key");
            boolean isPage = PAGES.contains(route);
            boolean allowed = route.equals("Login/Index") || (key == null ? isPage : keys.containsKey(key));
            Object answer = !allowed ? null : isPage ? page(route, p) : api(route, p);
            if (!allowed || answer == null) {
                send(ex, allowed ? 404 : 403, JSON, new byte[0]);
            } else {
                String text = answer instanceof String ? (String) answer : gson.toJson(answer);
                send(ex, 200, isPage ? HTML : JSON, text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, new byte[0]);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(ex.getRequestBody(), body);
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private Object api(String route, Map<String, String> p) {
        String uid = p.get("uid");
        switch (route) {
            case "Login/Index":
                return login(p.get("user"), p.get("pwd"));
            case "UserSliderBar/Index":
                return sliderBar(uid);
            case "Seat/Index":
                return seat(find(data.classes, p.get("classid")));
            case "Discover/Index":
                return discover(uid);
            case "UserTeacher/TeacherInfo":
                return teacherInfo(uid);
            case "UserInfo/studentInfo":
                return studentInfo(uid);
            case "UserInfo/UserInfo":
            case "UserInfo/UserParent":
                Account a = account(uid);
                return a == null ? null : m("realname", a.realname, "sex", a.sex, "schoolname", data.schoolname, "headimg", a.headimg);
            case "ClassNotice/GetClassNotice":
                SchoolClass c = find(data.classes, p.get("classid"));
                return c == null ? null : notices(c.notices, CLASS_PAGE);
            case "ClassNotice/GetNoRead":
                return notices(unreadNotices(uid), CLASS_PAGE);
            case "ClassNotice/UpdateNoticeStatus":
                return markRead(uid, p.get("noticeid"));
            case "ClassNotice/GetNext":
                return next(classNotices(uid), p.get("noticeid"), CLASS_PAGE);
            case "SchoolNotice/Index":
                return notices(data.schoolnotices, SCHOOL_PAGE);
            case "SchoolNotice/GetNext":
                return next(data.schoolnotices, p.get("noticeid"), SCHOOL_PAGE);
            case "TeacherAsk/Index":
                return board(uid, false);
            case "TeacherAsk/GetNoRead":
                return board(uid, true);
            case "TeacherAsk/AddAsk":
                return addAsk(uid, p.get("teacherid"), p.get("title"), p.get("content"));
            case "TeacherAsk/UpdateAskStatus":
                return updateAskStatus(find(data.asks, p.get("askid")), p.get("type"));
            case "TeacherAsk/getTeachAskById":
                return message(find(data.asks, p.get("askid")));
            case "TeacherAnswer/AddAnswer":
                return addAnswer(find(data.asks, p.get("askid")), p.get("content"));
            case "UserTeacher/TeacherList":
                return teacherList(uid);
            default:
                return null;
        }
    }

    private Object login(String user, String pwd) {
        for (Account a : data.accounts) {
            if (a.username.equals(user) && a.password.equals(pwd)) {
                String key = UUID.randomUUID().toString().replace("-", "");
                keys.put(key, String.valueOf(a.uid));
                return m("uid", a.uid, "flag", a.flag, "key", key, "user", a.chatuser, "pwd", a.chatpwd);
            }
        }
        return m("uid", -1);
    }

    private Object sliderBar(String uid) {
        Account a = account(uid);
        List<SchoolClass> classes = classesOf(uid);
        if (a == null || classes.isEmpty()) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (SchoolClass c : classes) {
            list.add(m("id", c.id, "classname", c.classname));
        }
        return m("realname", a.realname, "headimg", a.headimg, "classname", classes.get(0).classname,
                "classid", classes.get(0).id, "classlist", list);
    }

    private Object seat(SchoolClass c) {
        if (c == null) {
            return null;
        }
        Teacher head = teacherIn(c, c.headteacher);
        List<Object> students = new ArrayList<>();
        for (Student s : c.students) {
            students.add(m("id", s.id, "studentname", s.name, "studentheadimg", s.headimg));
        }
        List<Object> teachers = new ArrayList<>();
        for (Teacher t : c.teachers) {
            teachers.add(m("uid", t.uid, "realname", t.realname, "headimg", t.headimg));
        }
        return m("classname", c.classname, "teachername", head.realname, "teacherheadimg", head.headimg,
                "teachercount", String.valueOf(c.teachers.size()), "studentcount", String.valueOf(c.students.size()),
                "studentinfo", students, "teacherlist", teachers);
    }

    private Object discover(String uid) {
        Notice latest = data.schoolnotices.get(0);
        for (Notice n : data.schoolnotices) {
            if (n.time.compareTo(latest.time) > 0) {
                latest = n;
            }
        }
        Map<String, List<Object>> unread = board(uid, true);
        return m("notice", m("id", latest.id, "title", latest.title, "url", BASE + SCHOOL_PAGE + "/noticeid/" + latest.id),
                "messagenum", String.valueOf(unread.get("send").size() + unread.get("receive").size()),
                "noticenum", String.valueOf(unreadNotices(uid).size()));
    }

    private Object teacherInfo(String uid) {
        Teacher first = null;
        Set<String> courses = new LinkedHashSet<>();
        for (SchoolClass c : data.classes) {
            Teacher t = teacherIn(c, uid);
            if (t != null) {
                first = first == null ? t : first;
                courses.addAll(t.courses);
            }
        }
        if (first == null) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (String course : courses) {
            list.add(m("title", course));
        }
        return m("realname", first.realname, "sex", first.sex, "schoolname", data.schoolname,
                "headimg", first.headimg, "courselist", list);
    }

    private Object studentInfo(String id) {
        SchoolClass c = classOfStudent(id);
        Student s = c == null ? null : find(c.students, id);
        return s == null ? null : m("realname", s.name, "sex", s.sex, "schoolname", data.schoolname,
                "classname", c.classname, "headimg", s.headimg);
    }

    private Object teacherList(String uid) {
        Map<String, Object> teachers = new LinkedHashMap<>();
        for (SchoolClass c : classesOf(uid)) {
            for (Teacher t : c.teachers) {
                if (!teachers.containsKey(t.uid)) {
                    teachers.put(t.uid, m("uid", t.uid, "realname", t.realname, "headimg", t.headimg, "subject", t.subject));
                }
            }
        }
        return new ArrayList<>(teachers.values());
    }

    private static List<Object> notices(List<Notice> notices, String page) {
        List<Object> list = new ArrayList<>();
        for (Notice n : notices) {
            list.add(m("id", n.id, "title", n.title, "content", n.content, "time", n.time,
                    "url", BASE + page + "/noticeid/" + n.id));
        }
        return list;
    }

    /** The notice after the given one; after the last one, or for an unknown id, the first. */
    private static Object next(List<Notice> notices, String id, String page) {
        int i = 0;
        while (i < notices.size() && !notices.get(i).id.equals(id)) {
            i++;
        }
        if (notices.isEmpty()) {
            return null;
        }
        Notice n = notices.get(i + 1 < notices.size() ? i + 1 : 0);
        return m("url", BASE + page + "/noticeid/" + n.id, "id", n.id);
    }

    private List<Notice> classNotices(String uid) {
        List<Notice> list = new ArrayList<>();
        for (SchoolClass c : classesOf(uid)) {
            list.addAll(c.notices);
        }
        return list;
    }

    private List<Notice> unreadNotices(String uid) {
        Set<String> read = readNotices.containsKey(uid) ? readNotices.get(uid) : new HashSet<String>();
        List<Notice> list = new ArrayList<>();
        for (Notice n : classNotices(uid)) {
            if (!read.contains(n.id)) {
                list.add(n);
            }
        }
        return list;
    }

    private Object markRead(String uid, String noticeid) {
        if (uid == null || classNotice(noticeid) == null) {
            return null;
        }
        if (!readNotices.containsKey(uid)) {
            readNotices.put(uid, new HashSet<String>());
        }
        readNotices.get(uid).add(noticeid);
        return m("noticeid", noticeid, "noticenum", String.valueOf(unreadNotices(uid).size()));
    }

    /** Parent: receive = answered, send = waiting. Teacher: receive = not answered, send = answered. */
    private Map<String, List<Object>> board(String uid, boolean unreadOnly) {
        Account a = account(uid);
        boolean parent = a != null && a.flag.equals("parent");
        Map<String, List<Object>> board = new LinkedHashMap<>();
        board.put("send", new ArrayList<Object>());
        board.put("receive", new ArrayList<Object>());
        for (Ask ask : data.asks) {
            if (!(parent ? ask.parentid : ask.teacherid).equals(uid) || unreadOnly && (parent ? ask.parentread : ask.teacherread)) {
                continue;
            }
            boolean answered = !ask.replycontent.isEmpty();
            board.get(answered == parent ? "receive" : "send").add(message(ask));
        }
        return board;
    }

    private Object addAsk(String uid, String teacherid, String title, String content) {
        Account a = account(uid);
        if (a == null || !a.flag.equals("parent") || teacherInfo(teacherid) == null || title == null || content == null) {
            return null;
        }
        int max = 0;
        for (Ask old : data.asks) {
            max = Math.max(max, Integer.parseInt(old.id));
        }
        Ask ask = new Ask();
        ask.id = String.valueOf(max + 1);
        ask.parentid = uid;
        ask.teacherid = teacherid;
        ask.title = title;
        ask.content = content;
        ask.time = now();
        ask.replycontent = "";
        ask.replytime = "";
        ask.parentread = true;
        data.asks.add(0, ask);
        return message(ask);
    }

    private Object addAnswer(Ask ask, String content) {
        if (ask == null || content == null) {
            return null;
        }
        ask.replycontent = content;
        ask.replytime = now();
        ask.parentread = false;
        return message(ask);
    }

    private Object updateAskStatus(Ask ask, String type) {
        if (ask == null || !"parent".equals(type) && !"teacher".equals(type)) {
            return null;
        }
        if (type.equals("parent")) {
            ask.parentread = true;
        } else {
            ask.teacherread = true;
        }
        return message(ask);
    }

    private Object message(Ask ask) {
        if (ask == null) {
            return null;
        }
        Account parent = account(ask.parentid);
        SchoolClass c = classOfStudent(parent.childid);
        Teacher t = null;
        for (SchoolClass sc : data.classes) {
            t = t == null ? teacherIn(sc, ask.teacherid) : t;
        }
        return m("id", ask.id, "title", ask.title, "content", ask.content, "time", ask.time,
                "realname", parent.realname, "headimg", parent.headimg, "classname", c == null ? "" : c.classname,
                "teachername", t == null ? "" : t.realname, "teacherheadimg", t == null ? "" : t.headimg,
                "replytime", ask.replytime, "replycontent", ask.replycontent);
    }

    private String page(String route, Map<String, String> p) {
        switch (route) {
            case "ClassNotice/NoticeDetail":
            case "SchoolNotice/Detail":
                Notice n = route.equals(SCHOOL_PAGE) ? find(data.schoolnotices, p.get("noticeid")) : classNotice(p.get("noticeid"));
                return n == null ? null : html(n.title, "<p>" + esc(n.time) + "</p><p>" + esc(n.content) + "</p>");
            case "CourseTable/Index":
                SchoolClass c = find(data.classes, p.get("classid"));
                if (c == null) {
                    return null;
                }
                StringBuilder table = new StringBuilder("<table border=\"1\"><tr><th></th>");
                for (String day : new String[] {"星期一", "星期二", "星期三", "星期四", "星期五"}) {
                    table.append("<th>").append(day).append("</th>");
                }
                for (int period = 0; period < c.timetable.get(0).size(); period++) {
                    table.append("</tr><tr><td>第").append(period + 1).append("节</td>");
                    for (List<String> day : c.timetable) {
                        table.append("<td>").append(esc(day.get(period))).append("</td>");
                    }
                }
                return html(c.classname + "课表", table.append("</tr></table>").toString());
            case "PlatformIntro/Index":
                return html(data.schoolname, "<p>" + esc(data.intro) + "</p>");
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Account account(String uid) {
        for (Account a : data.accounts) {
            if (String.valueOf(a.uid).equals(uid)) {
                return a;
            }
        }
        return null;
    }

    /** A parent's classes: the child's; a teacher's: those they teach in. */
    private List<SchoolClass> classesOf(String uid) {
        Account a = account(uid);
        List<SchoolClass> list = new ArrayList<>();
        for (SchoolClass c : data.classes) {
            if (a != null && a.flag.equals("parent") ? c == classOfStudent(a.childid) : teacherIn(c, uid) != null) {
                list.add(c);
            }
        }
        return list;
    }

    private SchoolClass classOfStudent(String id) {
        for (SchoolClass c : data.classes) {
            if (find(c.students, id) != null) {
                return c;
            }
        }
        return null;
    }

    private static Teacher teacherIn(SchoolClass c, String uid) {
        for (Teacher t : c.teachers) {
            if (t.uid.equals(uid)) {
                return t;
            }
        }
        return null;
    }

    private Notice classNotice(String id) {
        for (SchoolClass c : data.classes) {
            Notice n = find(c.notices, id);
            if (n != null) {
                return n;
            }
        }
        return null;
    }

    private static <T extends Item> T find(List<T> items, String id) {
        for (T item : items) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
