// Stand-in for the upload request body class known here only as a.a.b.a.a.g (an outside HTTP library, not served by any registry):
// the superclass of ProgressRequestBody. Nothing in the app adds content to the body, so writeTo writes no bytes of its own.
package a.a.b.a.a;

import java.io.IOException;
import java.io.OutputStream;

public class g {
	public g() {
	}

	// 把请求体写入输出流
	public void writeTo(OutputStream stream) throws IOException {
		stream.flush();
	}
}
