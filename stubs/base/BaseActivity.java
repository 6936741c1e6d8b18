// Stand-in for Flutter's FlutterActivity (the engine and the Dart side are not here): onCreate hands
// a fresh Messenger to configureFlutterEngine, which subclasses override.
package base;

import android.app.Activity;
import android.os.Bundle;

import channel.Messenger;

public class BaseActivity extends Activity {
    public Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new Messenger();
        configureFlutterEngine(messenger);
    }

    public void configureFlutterEngine(Messenger messenger) {
    }
}
