package com.auto.cleaner.antivirus;

/** The tips screen: as plain as SettingActivity, showing its own title. */
public class IntroActivity extends SettingActivity {
}
