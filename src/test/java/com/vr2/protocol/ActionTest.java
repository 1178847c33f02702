package com.vr2.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import com.calridex.lib.http.RequestParams;
import com.calridex.lib.protocol.AHProtocol;
import com.calridex.lib.protocol.HClient;
import com.calridex.lib.protocol.RequestCacheTools;
import com.sun.net.httpserver.HttpServer;
import com.vr2.BackendTest;
import com.vr2.protocol.action.ArticleListAction;
import com.vr2.protocol.action.ArticleShowAction;
import com.vr2.protocol.action.UserLoginAction;
import com.vr2.protocol.response.ArticleListResponse;
import com.vr2.protocol.response.ArticleShowResponse;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ActionTest extends BackendTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private int code = -1;
	private AHProtocol.Response response;
	private Looper deliveredOn;

	private void send(com.calridex.lib.protocol.IRequest action) {
		code = -1;
		action.request(new AHProtocol.Callback() {
			@Override
			public void onCallback(int c, AHProtocol.Response r) {
				deliveredOn = Looper.myLooper();
				response = r;
				code = c;
			}
		});
		await(() -> code != -1);
	}

	@Test
	public void aListRequestDeliversTheParsedPageOnTheMainThread() {
		send(ArticleListAction.newInstance(app, 2, 1));
		assertEquals(0, code);
		assertEquals(response.msg, 0, response.ret);
		ArticleListResponse list = (ArticleListResponse) response.userData;
		assertEquals(20, list.list.size());
		assertEquals("VR头显出货量再创新高", list.list.get(0).title);
		assertEquals(3, list.banner.size());
		assertSame(Looper.getMainLooper(), deliveredOn);
	}

	@Test
	public void aRefusalKeepsTheServersMessage() {
		send(UserLoginAction.newInstance(app, "13800000001", "wrong"));
		assertEquals(0, code);
		assertNotEquals(0, response.ret);
		assertEquals("用户名或密码错误", response.msg);
	}

	@Test
	public void anUnreachableServerGivesNetworkError() {
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		send(ArticleListAction.newInstance(app, 2, 1));
		assertEquals(2, code);
	}

	@Test
	public void aReplyThatIsNotTheEnvelopeGivesParseError() throws Exception {
		HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		html.createContext("/", ex -> {
			byte[] body = "<html><body>maintenance</body></html>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		html.start();
		System.setProperty("http.proxyPort", String.valueOf(html.getAddress().getPort()));
		try {
			send(ArticleListAction.newInstance(app, 2, 1));
			assertEquals(3, code);
		} finally {
			html.stop(0);
		}
	}

	@Test
	public void aSecondArticleShowWithinItsCacheTimeIsServedFromTheCache() {
		send(ArticleShowAction.newInstance(app, 101, 0));
		assertEquals(0, code);
		awaitCachedAndStopServer();
		send(ArticleShowAction.newInstance(app, 101, 0));
		assertEquals(0, code);
		assertEquals("VR头显出货量再创新高", ((ArticleShowResponse) response.userData).article.title);
	}

	@Test
	public void aCacheHitCallsBackOnTheCallersThread() {
		String[] body = new String[1];
		HClient.ReqCallback callback = (status, reply) -> {
			deliveredOn = Looper.myLooper();
			body[0] = reply;
		};
		String url = "http://www.news-portal.example/interface/v2/article_list.php";
		RequestCacheTools.request(app, true, url, "list", null, new RequestParams(), 300000, callback);
		await(() -> body[0] != null);
		awaitCachedAndStopServer();
		body[0] = null;
		RequestCacheTools.request(app, true, url, "list", null, new RequestParams(), 300000, callback);
		await(() -> body[0] != null);
		assertSame(Looper.getMainLooper(), deliveredOn);
	}
}
