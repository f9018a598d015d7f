// Stand-in for the app's SOAP backend (TrackingService, surveyService and MobileWebservices), which
// can't be had here: one HTTP server on loopback that answers every method ServerDataHelper calls,
// chosen by the SOAPAction header, from its own state seeded by stubs/backend/backend-data.txt.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;

public class SurveyBackend implements HttpHandler {

    /** A registered surveyor as the backend keeps it. */
    public static class Surveyor {
        public String mobile, name, stateId, licenceId, gcmId, referredBy, approval, refer, regDate;
    }

    final List<String[]> seed = new ArrayList<String[]>();
    public final Map<String, Surveyor> surveyors = new LinkedHashMap<String, Surveyor>();
    public final Map<String, List<String>> sms = new HashMap<String, List<String>>();
    public final Map<String, String> callStatus = new HashMap<String, String>();
    public final List<String> surveys = new ArrayList<String>();
    final List<String[]> contactsLeft = new ArrayList<String[]>();
    int licences;
    HttpServer server;

    public SurveyBackend(File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().length() > 0 && !line.startsWith("#")) {
                String[] record = line.split("\\|", -1);
                seed.add(record);
                if (record[0].equals("contact")) {
                    contactsLeft.add(record);
                } else if (record[0].equals("surveyor")) {
                    Surveyor s = new Surveyor();
                    s.mobile = record[1];
                    s.name = record[2];
                    s.stateId = record[3];
                    s.approval = record[4];
                    s.refer = record[5];
                    s.referredBy = record[6];
                    s.regDate = today();
                    surveyors.put(s.mobile, s);
                }
            }
        }
    }

    /** Starts a backend with the seed data on a free loopback port. */
    public static SurveyBackend start() throws IOException {
        SurveyBackend backend = new SurveyBackend(new File("stubs/backend/backend-data.txt"));
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.server.createContext("/", backend);
        backend.server.start();
        return backend;
    }

    /** The address that the app's service URLs point at, e.g. http://127.0.0.1:PORT/webservice/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/webservice/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last text sent to a mobile, or null. */
    public synchronized String lastSms(String mobile) {
        List<String> texts = sms.get(mobile);
        return texts == null ? null : texts.get(texts.size() - 1);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        action = action == null ? "" : action.replace("\"", "");
        action = action.substring(action.lastIndexOf('/') + 1);
        int status = 200;
        String body;
        try {
            Document request = new Document();
            KXmlParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()), "UTF-8");
            request.parse(parser);
            Element envelope = request.getRootElement();
            Element call = child(child(envelope, "Body"), action);
            if (call == null) {
                throw new IllegalArgumentException("Server was unable to read request: no " + action + " element");
            }
            Map<String, String> args = children(call);
            Map<String, String> credentials = children(child(child(envelope, "Header"), "UserCredentials"));
            String result;
            synchronized (this) {
                result = answer(action, args, credentials);
            }
            body = "<" + action + "Response xmlns=\"http://survey.example/\"><" + action + "Result>"
                    + result + "</" + action + "Result></" + action + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    String answer(String action, Map<String, String> args, Map<String, String> credentials) throws Exception {
        String mobile = args.get("mobile");
        Surveyor surveyor = mobile == null ? null : surveyors.get(mobile);
        switch (action) {
            case "GetStateData":
                return dataSet("State", rows("state", null), new String[]{"state_id", "state_name"}, 1, 2);
            case "GetAssemblyData":
                return dataSet("State", rows("assembly", args.get("stateid")), new String[]{"ac_id", "ac_name"}, 2, 3);
            case "GetVillageData": {
                List<String[]> villages = new ArrayList<String[]>();
                for (String[] v : rows("village", args.get("stateid"))) {
                    String acid = args.get("acid");
                    if (acid == null || acid.isEmpty() || acid.equals(v[2])) {
                        villages.add(v);
                    }
                }
                return dataSet("Village", villages, new String[]{"ac_no", "Village_id", "Village_name"}, 2, 3, 4);
            }
            case "GetSurveyQuestionStateList":
                return dataSet("SurveyQuestion", rows("question", args.get("stateid")),
                        new String[]{"surveyQuestionId", "surveyQuestion", "QuestionStatus", "sequence"}, 2, 3, 4, 5);
            case "getlicenceId":
                licences++;
                return "LIC" + String.format(Locale.US, "%06d", licences);
            case "Login":
                for (String[] login : rows("login", null)) {
                    if (login[1].equals(args.get("userId")) && login[2].equals(args.get("pwd"))) {
                        return "true";
                    }
                }
                return "false";
            case "RegisterNewUserV1": {
                Surveyor s = new Surveyor();
                s.mobile = mobile;
                s.name = args.get("name");
                s.stateId = args.get("stateid");
                s.licenceId = args.get("licenceId");
                s.gcmId = args.get("gcmid");
                s.referredBy = args.get("ReferredBy");
                s.approval = "Pending";
                s.refer = "No";
                s.regDate = today();
                surveyors.put(s.mobile, s);
                return "Registered " + s.mobile;
            }
            case "CheckApproval":
                if (surveyor == null) {
                    return "No";
                }
                if ("Referral".equals(args.get("ApprovalFor"))) {
                    return surveyor.approval.equals("Approved") && surveyor.refer.equals("Yes") ? "Yes" : "No";
                }
                return surveyor.approval;
            case "UpdateApprovalReferStatus":
                if (surveyor == null) {
                    throw new IllegalArgumentException("unknown mobile " + mobile);
                }
                surveyor.approval = args.get("ApprovalStatus");
                surveyor.refer = args.get("ReferStatus");
                return "Updated";
            case "GetApprovalList": {
                List<String[]> list = new ArrayList<String[]>();
                for (Surveyor s : surveyors.values()) {
                    boolean listed = "Referral".equals(args.get("ApprovalFor"))
                            ? s.approval.equals("Approved") && s.refer.equals(args.get("ApprovalStatus"))
                            : s.approval.equals(args.get("ApprovalStatus"));
                    if (mobile != null && mobile.equals(s.referredBy) && listed) {
                        list.add(new String[]{s.name, s.mobile, s.regDate});
                    }
                }
                return dataSet("Approval", list, new String[]{"UserName", "MobileNumber", "RegDate"}, 0, 1, 2);
            }
            case "SendSMS": {
                List<String> texts = sms.get(args.get("MobileNo"));
                if (texts == null) {
                    texts = new ArrayList<String>();
                    sms.put(args.get("MobileNo"), texts);
                }
                texts.add(args.get("SMS"));
                System.out.println("[backend] SMS to " + args.get("MobileNo") + ": " + args.get("SMS"));
                return "Sent";
            }
            case "GetContactForDialing": {
                requireCredentials(credentials);
                JSONArray contacts = new JSONArray();
                int pagesize = Integer.parseInt(args.get("pagesize"));
                while (contacts.length() < pagesize && !contactsLeft.isEmpty()) {
                    String[] c = contactsLeft.remove(0);
                    contacts.put(new JSONObject().put("NPname", c[1]).put("Mobile", c[2]));
                }
                return escape(contacts.toString());
            }
            case "SetCallingStatus":
                requireCredentials(credentials);
                callStatus.put(args.get("CallNumber"), args.get("CallStatus"));
                return "Saved";
            case "setSurveyUserDataJson":
                try {
                    new JSONObject(args.get("surveyjson"));
                } catch (JSONException e) {
                    new JSONArray(args.get("surveyjson"));
                }
                surveys.add(args.get("surveyjson"));
                return String.valueOf(surveys.size());
            default:
                throw new IllegalArgumentException("unknown SOAPAction " + action);
        }
    }

    static void requireCredentials(Map<String, String> credentials) {
        if (isEmpty(credentials.get("userName")) || isEmpty(credentials.get("password"))) {
            throw new SecurityException("UserCredentials header required");
        }
    }

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** The seed records of a kind, of one state or (null) of all. */
    public List<String[]> rows(String kind, String stateId) {
        List<String[]> rows = new ArrayList<String[]>();
        for (String[] record : seed) {
            if (record[0].equals(kind) && (stateId == null || record[1].equals(stateId))) {
                rows.add(record);
            }
        }
        return rows;
    }

    static String dataSet(String record, List<String[]> rows, String[] fields, int... columns) {
        StringBuilder xml = new StringBuilder("<NewDataSet>");
        for (String[] row : rows) {
            xml.append('<').append(record).append('>');
            for (int i = 0; i < fields.length; i++) {
                xml.append('<').append(fields[i]).append('>').append(escape(row[columns[i]]))
                        .append("</").append(fields[i]).append('>');
            }
            xml.append("</").append(record).append('>');
        }
        return xml.append("</NewDataSet>").toString();
    }

    static Element child(Element parent, String name) {
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getType(i) == Node.ELEMENT && (name == null || name.equals(parent.getElement(i).getName()))) {
                    return parent.getElement(i);
                }
            }
        }
        return null;
    }

    static Map<String, String> children(Element parent) {
        Map<String, String> values = new HashMap<String, String>();
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getType(i) == Node.ELEMENT) {
                    Element e = parent.getElement(i);
                    StringBuilder text = new StringBuilder();
                    for (int j = 0; j < e.getChildCount(); j++) {
                        if (e.isText(j)) {
                            text.append(e.getText(j));
                        }
                    }
                    values.put(e.getName(), text.toString());
                }
            }
        }
        return values;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
