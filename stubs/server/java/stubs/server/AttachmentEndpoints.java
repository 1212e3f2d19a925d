/*
 * Part of the server stand-in (see StubServer): the attachment server, which keeps the bytes of
 * each upload under a new numeric id and serves them at "<id>_<type>.<ext>", and the static-map
 * host, answered with a plain image of the size asked for.
 */
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class AttachmentEndpoints {

	/** The attachment server's own state. */
	public static final class Files {
		public final Map<Long, byte[]> bytes = new HashMap<Long, byte[]>();
		public final Map<Long, String> types = new HashMap<Long, String>();
		long lastId = 1000;
	}

	static void register(StubServer server) {
		server.route("files.example/attachments/upload", new Upload());
		server.route("files.example/attachments/", new Download());
		server.route("maps.googleapis.com/maps/api/staticmap", new StaticMap());
	}

	/** POST, the file as the body and its type as Content-Type: the new id. */
	static final class Upload implements StubServer.Endpoint {
		@Override
		public StubResponse handle(StubRequest request, StubState state) {
			if (!"POST".equals(request.method) || request.body.length == 0) {
				return StubResponse.status(400, "no file");
			}
			Files files = state.area(Files.class);
			Long id = Long.valueOf(++files.lastId);
			files.bytes.put(id, request.body);
			files.types.put(id, request.header("Content-Type"));
			return StubResponse.text(id.toString());
		}
	}

	/** GET <id>_<type>.<ext>: the bytes uploaded under that id, 404 for an unknown one. */
	static final class Download implements StubServer.Endpoint {
		@Override
		public StubResponse handle(StubRequest request, StubState state) {
			String name = request.path.substring(request.path.lastIndexOf('/') + 1);
			Files files = state.area(Files.class);
			Long id = name.matches("\\d+_\\d+\\.\\w+") ? Long.valueOf(name.substring(0, name.indexOf('_'))) : null;
			if (id == null || !files.bytes.containsKey(id)) {
				return StubResponse.status(404, "no file " + name);
			}
			return new StubResponse(200, files.types.get(id), files.bytes.get(id));
		}
	}

	/** size=WxH and scale=S: a PNG of W*S by H*S pixels in one plain colour. */
	static final class StaticMap implements StubServer.Endpoint {
		@Override
		public StubResponse handle(StubRequest request, StubState state) throws Exception {
			String[] size = request.param("size").split("x");
			int scale = request.param("scale") == null ? 1 : Integer.parseInt(request.param("scale"));
			BufferedImage image = new BufferedImage(Integer.parseInt(size[0]) * scale,
					Integer.parseInt(size[1]) * scale, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = image.getGraphics();
			g.setColor(new Color(0xC8DDB0));
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return new StubResponse(200, "image/png", out.toByteArray());
		}
	}
}
