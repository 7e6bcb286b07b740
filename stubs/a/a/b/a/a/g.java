// Stand-in for the upload request body class known here only as a.a.b.a.a.g (an outside HTTP library, not served by any registry):
// the superclass of ProgressRequestBody, a multipart request entity. The work is handed on to httpmime's MultipartEntity.
package a.a.b.a.a;

import org.apache.http.entity.mime.MultipartEntity;

public class g extends MultipartEntity {
}
