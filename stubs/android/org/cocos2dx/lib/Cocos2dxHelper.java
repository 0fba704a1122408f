// Stand-in for the Cocos2d-x engine helper (org.cocos2dx.lib): the app only declares a field of this type.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
}
