// Stand-in for the Umeng social sign-in SDK (not served by any registry): the error passed to UMAuthListener.onError.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
