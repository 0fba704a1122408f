// Stand-in for the Cocos2d-x JS/Java bridge (org.cocos2dx.lib): the app only declares a field of this type.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
}
