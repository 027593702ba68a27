package cn.welnerix.dwt;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The launcher: the engine's activity. */
public class AppActivity extends Cocos2dxActivity {
}
