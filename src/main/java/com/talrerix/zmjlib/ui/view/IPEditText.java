/*
 * Splits an IPv4 address into four octet fields plus a port field and keeps the typed values in
 * cached strings. Each of the first three octet watchers ends an octet at three characters or a
 * dot, checks that it is no more than 255, and moves focus to the next field. After each change,
 * the watcher writes the cached value back into the field. Clearing the second, third or fourth
 * field sends focus back to the previous one. The fourth field cuts values over 255 in place.
 * getIP, isValiableIp and init read or fill the cached octets, and the port is read from its field
 * on demand.
 */
package com.talrerix.zmjlib.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrerix.zmjlib.R;

public class IPEditText extends LinearLayout {

    private EditText firstIPEdit, secondIPEdit, thirdIPEdit, fourthIPEdit, portEdit;
    /**
     * getIP and isValiableIp read these cached values, not the fields' text, so they reflect only
     * what the watchers or init stored.
     */
    private String firstIP, secondIP, thirdIP, fourthIP, port;
    private Context mCxt;

    public IPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.view_ipedittext, this);
        this.mCxt = context;
        firstIPEdit = (EditText) v.findViewById(R.id.firstIPfield);
        secondIPEdit = (EditText) v.findViewById(R.id.secondIPfield);
        thirdIPEdit = (EditText) v.findViewById(R.id.thirdIPfield);
        fourthIPEdit = (EditText) v.findViewById(R.id.fourthIPfield);
        portEdit = (EditText) v.findViewById(R.id.portfield);
        setIPEditTextListener(context);
    }

    /**
     * Called from the constructor; context is used only for the out-of-range toasts.
     */
    public void setIPEditTextListener(final Context context) {

        firstIPEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("test", s.toString());
                // Empty text stores an empty octet; unlike the later fields, the first field has
                // no earlier field to step back to.
                if (s == null || s.length() <= 0) {
                    firstIP = s.toString().trim();
                } else {
                    // Three characters or a dot ends the octet. The text from the first dot on is
                    // dropped, so "19." becomes "19" and a pasted "10.0.0.1", which the field's
                    // length keeps to "10.0", becomes "10".
                    if (s.length() > 2 || s.toString().trim().contains(".")) {
                        if (s.toString().trim().contains(".")) {
                            firstIP = s.toString().trim().substring(0, s.toString().trim().indexOf("."));
                        } else {
                            firstIP = s.toString().trim();
                        }
                        // A leading dot leaves nothing before it; for example "." gives "", and
                        // the handler stops without moving focus.
                        if (firstIP.equals(""))
                            return;
                        // An out-of-range octet such as "300" stays cached and in the field; a
                        // toast is shown and focus stays here.
                        if (Integer.parseInt(firstIP) > 255) {
                            Toast.makeText(context, "IP大小在0-255之间", Toast.LENGTH_LONG)
                                    .show();
                            return;
                        } else {
                            // Example: typing "192" reaches three characters, and because 192 ≤
                            // 255, focus moves to the second field.
                            secondIPEdit.setFocusable(true);
                            secondIPEdit.requestFocus();
                        }

                    } else {
                        firstIP = s.toString().trim();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is removed while rewriting so that setText does not re-enter it. The
                // rewrite replaces the field text with the cached octet, such as the text cut at a
                // dot, and the cursor goes to the end.
                firstIPEdit.removeTextChangedListener(this);
                firstIPEdit.setText(firstIP);
                firstIPEdit.setSelection(firstIP.length());
                firstIPEdit.addTextChangedListener(this);
            }
        });
        secondIPEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("test", s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Deleting the last character sends focus back to the first field with the cursor
                // at its end, so backspace can carry on into it.
                if (s == null || s.length() <= 0) {
                    secondIP = "";
                    firstIPEdit.setFocusable(true);
                    firstIPEdit.requestFocus();
                    firstIPEdit.setSelection(firstIPEdit.getText().length());

                } else {
                    // Uses the same rule as the first field: three characters or a dot finishes
                    // the octet.
                    if (s.length() > 2 || s.toString().trim().contains(".")) {
                        if (s.toString().trim().contains(".")) {
                            secondIP = s.toString().trim().substring(0, s.toString().trim().indexOf("."));
                        } else {
                            secondIP = s.toString().trim();
                        }
                        if (secondIP.equals(""))
                            return;
                        if (Integer.parseInt(secondIP) > 255) {
                            Toast.makeText(context, "IP大小在0-255之间", Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                        thirdIPEdit.setFocusable(true);
                        thirdIPEdit.requestFocus();
                    } else {
                        secondIP = s.toString().trim();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                secondIPEdit.removeTextChangedListener(this);
                secondIPEdit.setText(secondIP);
                secondIPEdit.setSelection(secondIP.length());
                secondIPEdit.addTextChangedListener(this);
            }
        });

        thirdIPEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying this field steps focus back to the end of the second field.
                if (s == null || s.length() <= 0) {
                    thirdIP = "";
                    secondIPEdit.setFocusable(true);
                    secondIPEdit.requestFocus();
                    secondIPEdit.setSelection(secondIPEdit.getText().length());

                } else {

                    if (s.length() > 2 || s.toString().trim().contains(".")) {
                        if (s.toString().trim().contains(".")) {
                            thirdIP = s.toString().trim().substring(0, s.toString().trim().indexOf("."));
                        } else {
                            thirdIP = s.toString().trim();
                        }
                        if (thirdIP.equals(""))
                            return;
                        if (Integer.parseInt(thirdIP) > 255) {
                            Toast.makeText(context, "IP大小在0-255之间", Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                        fourthIPEdit.setFocusable(true);
                        fourthIPEdit.requestFocus();

                    } else {
                        thirdIP = s.toString().trim();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                thirdIPEdit.removeTextChangedListener(this);
                thirdIPEdit.setText(thirdIP);
                thirdIPEdit.setSelection(thirdIP.length());
                thirdIPEdit.addTextChangedListener(this);
            }
        });

        fourthIPEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying this field steps focus back to the third field; as the last octet, it
                // has no dot handling and no forward focus move.
                if (s == null || s.length() <= 0) {
                    fourthIP = "";
                    thirdIPEdit.setFocusable(true);
                    thirdIPEdit.requestFocus();
                    thirdIPEdit.setSelection(thirdIPEdit.getText().length());

                } else {
                    fourthIP = s.toString().trim();
                    // Values over 255 are cut rather than rejected, and setText re-enters this
                    // watcher with the new text. Example: "9999" becomes "999", which re-enters,
                    // is still over 255 with three digits, and becomes "255".
                    if (Integer.parseInt(fourthIP) > 255) {
                        if (fourthIP.length() >= 4) {
                            fourthIPEdit.setText(fourthIP.substring(0, 3));
                        } else {
                            fourthIPEdit.setText("255");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This field gets no text rewrite; only the cursor moves to the end of the cached
                // octet.
                fourthIPEdit.setSelection(fourthIP.length());
            }
        });
    }

    /**
     * Checks only that all four cached octets are non-empty and shows a toast if not; their ranges
     * are not checked again here.
     */
    public boolean isValiableIp() {
        boolean isRight = true;
        if (TextUtils.isEmpty(firstIP)
                || TextUtils.isEmpty(secondIP)
                || TextUtils.isEmpty(thirdIP)
                || TextUtils.isEmpty(fourthIP)) {
            Toast.makeText(mCxt, "请输入完整的IP", Toast.LENGTH_LONG).show();
            isRight = false;
        }
        return isRight;
    }

    /**
     * Reads the port field fresh on each call and caches it in port; only emptiness is checked.
     */
    public boolean isValiablePort() {
        boolean isRight = true;
        port = portEdit.getText().toString().trim();
        if (TextUtils.isEmpty(port)) {
            Toast.makeText(mCxt, "请输入端口", Toast.LENGTH_LONG).show();
            isRight = false;
        }

        return isRight;
    }

    public String getIP() {
        // Incomplete input only triggers the toast; the joined string is still returned, and
        // StringBuilder appends a null octet as "null", so call isValiableIp first.
        if (TextUtils.isEmpty(firstIP)
                || TextUtils.isEmpty(secondIP)
                || TextUtils.isEmpty(thirdIP)
                || TextUtils.isEmpty(fourthIP)) {
            Toast.makeText(mCxt, "请输入完整的IP", Toast.LENGTH_LONG).show();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(firstIP).append(".").append(secondIP).append(".").append(thirdIP).append(".").append(fourthIP);
        return sb.toString();
    }


    public String getPort() {
        port = portEdit.getText().toString().trim();
        return port;
    }

    public void init(String ip, String port) {
        // split takes a regex, so the dot is escaped; the address needs at least four parts, or
        // strs[3] throws ArrayIndexOutOfBoundsException.
        String[] strs = ip.split("\\.");
        firstIP=strs[0];
        secondIP=strs[1];
        thirdIP=strs[2];
        fourthIP=strs[3];
        // Each setText also runs that field's watcher, which derives the same octet again and, for
        // a three-digit octet, moves focus forward.
        firstIPEdit.setText(firstIP);
        secondIPEdit.setText(secondIP);
        thirdIPEdit.setText(thirdIP);
        fourthIPEdit.setText(fourthIP);
        this.port=port;
        portEdit.setText(port);
    }

    public void requestFocusIPEt() {
        // Makes the field focusable before requesting focus, the same step the watchers use when
        // they move between fields.
        firstIPEdit.setFocusable(true);
        firstIPEdit.requestFocus();
    }
}
