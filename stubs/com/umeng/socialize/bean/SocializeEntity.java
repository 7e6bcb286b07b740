// Stand-in for the Umeng social sign-in SDK (not served by any registry): the entity handed to SocializeClientListener.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
