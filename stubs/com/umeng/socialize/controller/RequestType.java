// Stand-in for the Umeng social sign-in SDK (not served by any registry): the service's request type.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
