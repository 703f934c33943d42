// Stand-in for the cloud game server (part of the game-server stand-in, see GameServer): builds the
// answer SDP that the server sends back for the client's offer.
package gameserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to one offer: each m-section of the offer is mirrored with the same mid. Video and audio
 * keep only the codec that the client listed first on its m= line (rtx, red, ulpfec and flexfec are
 * passed over), with its fmtp and rtcp-fb lines; the direction is mirrored (recvonly becomes
 * sendonly). The application section keeps the offer's formats and SCTP lines. Other sections are
 * rejected with port 0. The address is the server's loopback address.
 */
public class SdpAnswer {
    public final String sdp;
    /** Encoding name of the answered video codec ("H265", "H264", ...), null when there is none. */
    public final String videoCodec;
    /** Mid and index of the first m-section, named by the server's ICE candidate. */
    public final String firstMid;

    public SdpAnswer(String offer) {
        String[] lines = offer.split("\r?\n");
        List<List<String>> sections = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith("m=")) {
                sections.add(new ArrayList<>());
            }
            if (!sections.isEmpty() && !line.isEmpty()) {
                sections.get(sections.size() - 1).add(line);
            }
        }

        StringBuilder body = new StringBuilder();
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        String video = null;
        String first = null;
        for (int i = 0; i < sections.size(); i++) {
            List<String> section = sections.get(i);
            String[] m = section.get(0).substring(2).split(" ");
            String mid = value(section, "a=mid:");
            if (mid == null) {
                mid = String.valueOf(i);
            }
            if (first == null) {
                first = mid;
            }
            if (m.length < 3) {
                continue;
            }
            String media = m[0];
            if (media.equals("video") || media.equals("audio")) {
                String pt = null;
                String codec = null;
                for (int f = 3; f < m.length && pt == null; f++) {
                    String rtpmap = value(section, "a=rtpmap:" + m[f] + " ");
                    String name = rtpmap == null ? "" : rtpmap.split("/")[0];
                    if (rtpmap != null && !name.equalsIgnoreCase("rtx") && !name.equalsIgnoreCase("red")
                            && !name.equalsIgnoreCase("ulpfec") && !name.equalsIgnoreCase("flexfec-03")) {
                        pt = m[f];
                        codec = rtpmap;
                    }
                }
                if (pt == null) {
                    body.append("m=").append(media).append(" 0 ").append(m[2]).append(m.length > 3 ? " " + m[3] : "").append("\r\n");
                    body.append("a=mid:").append(mid).append("\r\n");
                    continue;
                }
                if (media.equals("video")) {
                    video = codec.split("/")[0];
                }
                body.append("m=").append(media).append(" 9 ").append(m[2]).append(' ').append(pt).append("\r\n");
                transport(body, mid);
                body.append('a').append('=').append(direction(section)).append("\r\n");
                body.append("a=rtcp-mux\r\n");
                body.append("a=rtpmap:").append(pt).append(' ').append(codec).append("\r\n");
                for (String line : section) {
                    if (line.startsWith("a=fmtp:" + pt + " ") || line.startsWith("a=rtcp-fb:" + pt + " ")) {
                        body.append(line).append("\r\n");
                    }
                }
                if (direction(section).startsWith("send")) {
                    body.append("a=ssrc:").append(media.equals("video") ? 1001 : 2001).append(" cname:gameserver\r\n");
                }
            } else if (media.equals("application")) {
                body.append("m=application 9 ").append(m[2]);
                for (int f = 3; f < m.length; f++) {
                    body.append(' ').append(m[f]);
                }
                body.append("\r\n");
                transport(body, mid);
                for (String line : section) {
                    if (line.startsWith("a=sctp-port:") || line.startsWith("a=sctpmap:")
                            || line.startsWith("a=max-message-size:")) {
                        body.append(line).append("\r\n");
                    }
                }
            } else {
                body.append("m=").append(media).append(" 0 ").append(m[2]).append(m.length > 3 ? " " + m[3] : "").append("\r\n");
                body.append("a=mid:").append(mid).append("\r\n");
                continue;
            }
            bundle.append(' ').append(mid);
        }

        sdp = "v=0\r\n"
                + "o=- 4611731400430051336 2 IN IP4 127.0.0.1\r\n"
                + "s=-\r\n"
                + "t=0 0\r\n"
                + bundle + "\r\n"
                + "a=msid-semantic: WMS gameserver\r\n"
                + body;
        videoCodec = video;
        firstMid = first == null ? "0" : first;
    }

    private static void transport(StringBuilder body, String mid) {
        body.append("c=IN IP4 127.0.0.1\r\n");
        body.append("a=ice-ufrag:gsrv\r\n");
        body.append("a=ice-pwd:gameserverstandinicepwd00\r\n");
        body.append("a=fingerprint:sha-256 ")
                .append("00:11:22:33:44:55:66:77:88:99:AA:BB:CC:DD:EE:FF:00:11:22:33:44:55:66:77:88:99:AA:BB:CC:DD:EE:FF")
                .append("\r\n");
        body.append("a=setup:passive\r\n");
        body.append("a=mid:").append(mid).append("\r\n");
    }

    /** The offer's direction seen from the server. */
    private static String direction(List<String> section) {
        if (section.contains("a=recvonly")) {
            return "sendonly";
        }
        if (section.contains("a=sendonly")) {
            return "recvonly";
        }
        if (section.contains("a=inactive")) {
            return "inactive";
        }
        return "sendrecv";
    }

    private static String value(List<String> section, String prefix) {
        for (String line : section) {
            if (line.startsWith(prefix)) {
                return line.substring(prefix.length()).trim();
            }
        }
        return null;
    }
}
