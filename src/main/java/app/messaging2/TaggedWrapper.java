/*
 * Bundles several unrelated roles in one class: id selects the role, target holds the object that
 * role works on, and each method casts target to the type it needs. Dedicated constructors set up
 * a header name/value array, preferences with a backup-restore check, a growable list, a
 * reflective field or a swipe behavior. The general (Object, int) constructor supplies the
 * fragment, buffer, zxcvbn context, REST client or site-map fragment that the other methods cast
 * to. The Facebook callbacks drive a RegistrationFragment's login, the writer methods emit
 * HPACK-style header blocks into an okio Buffer, and size2 and toString read id to choose between
 * the header-array and list forms. Calling a method that uses target outside its role fails with a
 * ClassCastException or NullPointerException.
 */
package app.messaging2;

import com.facebook.login.LoginResult;




import com.nulabinc.zxcvbn.TimeEstimates;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.model.SiteClusterItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.ConfirmCallback;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.AccessToken;
import com.vallera.podifi.android.sdk.model.AccessTokenType;
import com.vallera.podifi.android.sdk.model.Site;


import okhttp3.internal.http2.Header;
import okhttp3.internal.http2.Hpack;

import logging.AppLogger;


import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;




/**
 * Implements the raw FacebookCallback, so onSuccess receives a plain Object; the three callback
 * methods work only when target holds a RegistrationFragment.
 */
public final class TaggedWrapper implements com.facebook.FacebookCallback {

    // selects which of the roles below this instance plays
    public int id;
    // the wrapped object; its type depends on id
    public Object target;

    /**
     * Sets only the role; target stays null until it is assigned directly, so any method that
     * dereferences target fails before then.
     */
    public TaggedWrapper(int type, Object unused) {
        this.id = type;
    }

    /**
     * The only constructor that can set target to the fragment, buffer, zxcvbn context, REST
     * client or SiteMapFragment that the callback, writer, estimator, server and site-map methods
     * cast to.
     */
    public TaggedWrapper(Object value, int type) {
        this.id = type;
        this.target = value;
    }

    @Override
    public final void onSuccess(Object arg) {
        // Any argument other than a LoginResult throws ClassCastException here, before any view is
        // touched.
        LoginResult result = (LoginResult) arg;
        ((RegistrationFragment) this.target).facebookLoginButton.setVisibility(8);
        ((RegistrationFragment) this.target).googleLoginButton.setVisibility(8);
        ((RegistrationFragment) this.target).socialLoginContainer.setVisibility(8);
        ((RegistrationFragment) this.target).getApp().offerCardHelper.logEventWithParams(ResourceEvent.SIGN_IN, "facebookLoginComplete");
        ((RegistrationFragment) this.target).authToken = result.getAccessToken().getToken();
        ((RegistrationFragment) this.target).getApp().appPreferences.setFacebookRegistered(true);
        AppPreferences preferences = ((RegistrationFragment) this.target).getApp().appPreferences;
        // apply() writes to disk asynchronously, so the in-memory preferences see the token at
        // once but the file may lag behind.
        SharedPreferences.Editor editor = preferences.prefs.edit();
        editor.putString(AppPreferences.facebookTokenKey, ((RegistrationFragment) this.target).authToken).apply();
        ((RegistrationFragment) this.target).getApp().offerCardHelper.logEventWithParams(ResourceEvent.SIGN_IN, "facebookLoginStarted");
        AppLogger.log.debug("Logging in via facebook...", new Object[0]);
        ((RegistrationFragment) this.target).showProgress("Logging in");
        // Reads the stored token back only when the login result gave none.
        if (((RegistrationFragment) this.target).authToken == null) {
            ((RegistrationFragment) this.target).authToken = ((RegistrationFragment) this.target).getApp().appPreferences.prefs.getString(AppPreferences.facebookTokenKey, null);
        }
        // Builds a Facebook-typed access token and hands it to the SDK; the outcome arrives
        // through the fragment's loginCallback, not through this method.
        AccessToken.Builder builder = new AccessToken.Builder();
        builder.setType(AccessTokenType.FACEBOOK).setAccessToken(((RegistrationFragment) this.target).authToken);
        ((RegistrationFragment) this.target).getSdk().loginConsumer(((RegistrationFragment) this.target).loginCallback, builder.build());
    }

    /**
     * Reflection role (id 3): setAccessible(true) lets later get and set calls reach fields that
     * are not normally accessible, and if access is denied the exception comes from this
     * constructor.
     */
    public TaggedWrapper(Field arg) {
        this.id = 3;
        this.target = arg;
        arg.setAccessible(true);
    }

    /**
     * Delegates to the single-argument constructor, so the role is 3 whatever the int.
     */
    public TaggedWrapper(Field field, int unused) {
        this(field);
    }

    /**
     * Configures the given behavior and keeps no reference to it, so target stays null. The view
     * starts fading after 10% of its width has been swiped and is fully faded at 60%; direction 0
     * is the library's start-to-end setting.
     */
    public TaggedWrapper(SwipeDismissBehavior arg) {
        this.id = 0;
        arg.setStartAlphaSwipeDistance(0.1F);
        arg.setEndAlphaSwipeDistance(0.6F);
        arg.setSwipeDirection(0);
    }

    /**
     * Header-array role (id 16): snapshots the builder's flat list into a fresh array, so later
     * builder changes don't reach this wrapper. Headers A: 1 and B: 2 give the array [A, 1, B, 2].
     */
    public TaggedWrapper(okhttp3.Headers.Builder builder) {
        this.id = 16;
        List names = builder.getNamesAndValues$okhttp();
        this.target = (String[]) names.toArray(new String[names.size()]);
    }

    public TaggedWrapper(okhttp3.Headers.Builder builder, int unused) {
        this(builder);
    }

    /**
     * Preferences role (id 9): target is the private (mode 0) file read by isEmpty2 and cleared by
     * clearPreferences. The marker lives in the no-backup directory, which Android excludes from
     * backups, so a restored install has the preferences but not the marker.
     */
    public TaggedWrapper(Context arg) {
        this.id = 9;
        this.target = arg.getSharedPreferences("com.google.android.gms.appid", 0);

        File noBackupDir = androidx.core.content.ContextCompat.getNoBackupFilesDir(arg);
        File appIdFile = new File(noBackupDir, "com.google.android.gms.appid-no-backup");

        // a missing marker file means the data was restored from a backup
        if (!appIdFile.exists()) {
            try {
                // createNewFile returns true only when it made the file, so the check runs once
                // per install. On a fresh install the preferences are empty and nothing is
                // cleared.
                if (appIdFile.createNewFile() && !this.isEmpty2()) {
                    Log.i("FirebaseMessaging", "App restored, clearing state");
                    this.clearPreferences();
                }
            } catch (IOException e2) {
                // Level 3 is Log.DEBUG. The IO failure is only logged, so construction still
                // succeeds, and because no marker exists the check repeats next time.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e2.getMessage());
                }
            }
        }
    }

    /**
     * Growable-list role (id 29), used by add2, addAll2, toArray2 and size2; a negative capacity
     * makes ArrayList throw IllegalArgumentException.
     */
    public TaggedWrapper(int arg) {
        this.id = 29;
        this.target = new ArrayList(arg);
    }

    public final void add2(Object element) {
        ((ArrayList)this.target).add(element);
    }

    /**
     * Spreads arrays, collections, iterables and iterators into the list in their order, and null
     * is a no-op. Collection is tested before Iterable so bulk addAll is used where possible. A
     * primitive array such as int[] is not an Object[] and ends in the
     * UnsupportedOperationException.
     */
    public final void addAll2(Object elements) {
        if (elements == null)
            return;

        if (elements instanceof Object[]) {
            Object[] dataElements = (Object[])elements;
            int n = dataElements.length;

            // Growing capacity once before Collections.addAll avoids repeated reallocation; an
            // empty array adds nothing and skips this step.
            if (n > 0) {
                ((ArrayList)this.target).ensureCapacity(((ArrayList)this.target).size()+n);
                Collections.addAll(((ArrayList)this.target), dataElements);
            }
        } else if (elements instanceof Collection) {
            ((ArrayList)this.target).addAll((Collection)elements);
        } else if (elements instanceof Iterable) {
            Iterable listElements = (Iterable)elements;
            for (Object e2 : listElements) {
                ((ArrayList)this.target).add(e2);
            }
        } else if (elements instanceof Iterator) {
            // The iterator is drained, so the caller cannot reuse it afterwards.
            Iterator listElements = (Iterator)elements;
            while (listElements.hasNext()) {
                ((ArrayList)this.target).add(listElements.next());
            }
        } else
            throw new UnsupportedOperationException("Don't know how to spread " + elements.getClass());
    }

    /**
     * Synchronized on this wrapper, like isEmpty2. commit() writes synchronously, unlike apply(),
     * so the file is cleared before the call returns.
     */
    public final synchronized void clearPreferences() {
        ((SharedPreferences)this.target).edit().clear().commit();
    }

    /**
     * Follows List.toArray(T[]): a large enough array is filled in place, with a null after the
     * last element if room remains; otherwise a new array of the same runtime type is returned.
     */
    public final Object[] toArray2(Object[] param1) {
        return ((ArrayList)this.target).toArray(param1);
    }

    /**
     * Writes a string as HPACK does without Huffman coding: the length under a 7-bit prefix, whose
     * top bit stays clear, then the raw bytes. A 5-byte value goes out as the byte 5 and its five
     * bytes; a 200-byte value goes out as 127, 73, then its bytes.
     */
    public final void writeMessageBody(okio.ByteString arg) {
        this.writeVarint(arg.size(), 127);
        ((okio.Buffer)this.target).write(arg);
    }

    /**
     * Names are lowercased before lookup and are written lowercased when unknown. A name found in
     * Hpack.NAME_TO_FIRST_INDEX is sent as its index + 1 under a 15 prefix, so index 0 gives the byte
     * 1, and only the value follows. Otherwise a zero byte goes out, then the name and the value
     * as length-prefixed strings.
     */
    public final void writeHeaders(ArrayList headerList) {
        int size = headerList.size();
        for (int i = 0; i < size; i++) {
            // Only the lookup key and an unknown name are lowercased; the value is always written
            // exactly as given.
            okio.ByteString name = ((Header) headerList.get(i)).name.toAsciiLowercase();
            Integer index = (Integer) Hpack.INSTANCE.getNAME_TO_FIRST_INDEX().get(name);
            if (index != null) {
                // Table index 20 gives 21, which does not fit under the 15 prefix, so the bytes 15
                // and 6 go out.
                this.writeVarint(index.intValue() + 1, 15);
                this.writeMessageBody(((Header) headerList.get(i)).value);
            } else {
                ((okio.Buffer)this.target).writeByte(0);
                this.writeMessageBody(name);
                this.writeMessageBody(((Header) headerList.get(i)).value);
            }
        }
    }

    /**
     * Encodes an integer under a prefix of i. Values below i fit in one byte; otherwise i is
     * written, then length - i in 7-bit groups, low group first, each group but the last with bit
     * 0x80 set. For 300 with prefix 127: 127, then 173 remains, giving 0xAD (45 | 0x80) and then
     * 1.
     */
    public final void writeVarint(int length, int i) {
        if (length < i)
            ((okio.Buffer)this.target).writeByte(length);
        else {
            ((okio.Buffer)this.target).writeByte(i);
            int remaining;
            for (remaining = length-i; remaining >= 128; remaining >>>= 7)
                ((okio.Buffer)this.target).writeByte((remaining&0x7F)|0x80);
            ((okio.Buffer)this.target).writeByte(remaining);
        }
    }

    /**
     * Estimator role: target is a zxcvbn Context supplying dictionaries and patterns. The password
     * is matched by every matcher, the cheapest match sequence is scored, and the returned
     * Strength carries the guesses and a score from 0 to 4.
     */
    public final com.nulabinc.zxcvbn.Strength estimatePasswordStrength(CharSequence password) {
        if (password == null) {
            throw new IllegalArgumentException("Password is null.");
        }
        List matches = Collections.emptyList();
        ArrayList bestMatches;
        double guesses;
        int score;

        System.nanoTime();

        // Copies the context's dictionaries so that adding the user_inputs entry leaves the
        // context's map untouched; putting into the unmodifiable view itself would throw.
        Map dictionariesMap = new LinkedHashMap<>(Collections.unmodifiableMap((Map) ((com.nulabinc.zxcvbn.Context)this.target).getDictionaryMap()));
        // user_inputs is built from an empty list, so it contributes no words.
        dictionariesMap.put("user_inputs", new com.nulabinc.zxcvbn.matchers.Dictionary("user_inputs", matches));

        Map rankedDictionaries = new HashMap<>();
        for (com.nulabinc.zxcvbn.matchers.Dictionary dictionary : (Collection<com.nulabinc.zxcvbn.matchers.Dictionary>) dictionariesMap.values()) {
            rankedDictionaries.put(dictionary.getName(), dictionary.getRankedDictionary());
        }
        // omnimatch collects candidate matches from every matcher; Scoring then picks the sequence
        // covering the password with the fewest total guesses.
        bestMatches = new ArrayList(new com.nulabinc.zxcvbn.Matching(((com.nulabinc.zxcvbn.Context)this.target), matches).omnimatch(password));

        com.nulabinc.zxcvbn.Strength estimate = new com.nulabinc.zxcvbn.Scoring(((com.nulabinc.zxcvbn.Context)this.target)).mostGuessableMatchSequence(password, bestMatches);

        System.nanoTime();
        guesses = estimate.getGuesses();
        TimeEstimates.displayTime(guesses / 0.027777777777777776);
        TimeEstimates.displayTime(guesses / 10.0);
        TimeEstimates.displayTime(guesses / 10000.0);
        TimeEstimates.displayTime(guesses / 1E10);
        // Each bound is a power of ten plus 5. For example, 2,000,000 guesses is not below
        // 1,000,005 but is below 100,000,005, so the score is 2.
        if (guesses < 5 + 1.0E3) {
            score = 0;
        } else if (guesses < 5 + 1.0E6) {
            score = 1;
        } else if (guesses < 5 + 1.0E8) {
            score = 2;
        } else if (guesses < 5 + 1.0E10) {
            score = 3;
        } else {
            score = 4;
        }
        estimate.setScore(score);
        List matchList = estimate.getSequence();
        // Feedback is worked out only for scores 0 to 2 that have at least one match.
        if (matchList.size() == 0) {

        } else if (score > 2) {
            // No suggestions for strong passwords
        } else {
            com.nulabinc.zxcvbn.matchers.Match bestMatch = (com.nulabinc.zxcvbn.matchers.Match) matchList.get(0);
            if (matchList.size() > 1) {
                // Picks the longest token. The strict > keeps the earliest match on a tie, so a
                // 6-character match at position 0 beats a later 6-character one.
                for (com.nulabinc.zxcvbn.matchers.Match candidate : (List<com.nulabinc.zxcvbn.matchers.Match>) matchList.subList(1, matchList.size())) {
                    if (candidate.tokenLength() > bestMatch.tokenLength()) {
                        bestMatch = candidate;
                    }
                }
            }
            boolean singleMatch = matchList.size() == 1;
            // Branches on the pattern's ordinal, so reordering the pattern enum would change which
            // case runs.
            switch (bestMatch.pattern.ordinal()) {
                case 1: {
                    boolean reversed = bestMatch.reversed;
                    boolean l33t = bestMatch.l33t;
                    if ("passwords".equals(bestMatch.dictionaryName)) {
                        if (!singleMatch || l33t || reversed) {
                            double valueAt33bits = bestMatch.guessesLog10;
                            int cmpResult = valueAt33bits < 4.0 ? -1 : (valueAt33bits == 4.0 ? 0 : 1);
                        }
                    } else if (!"english_wikipedia".equals(bestMatch.dictionaryName)) {
                        Arrays.asList(new String[]{"surnames", "male_names", "female_names"}).contains(bestMatch.dictionaryName);
                    }
                    ArrayList<String> suggestions = new ArrayList<String>();
                    suggestions.add("feedback.extra.suggestions.addAnotherWord");
                    CharSequence casedWord = bestMatch.token;
                    com.nulabinc.zxcvbn.WipeableString lowerCased = com.nulabinc.zxcvbn.WipeableString.lowerCase(casedWord);
                    // A START_UPPER match takes the capitalization key and skips the all-uppercase
                    // test; the all-uppercase key also requires that lowercasing changes the
                    // token.
                    if (com.nulabinc.zxcvbn.guesses.DictionaryGuess.START_UPPER.matcher(casedWord).find()) {
                        suggestions.add("feedback.dictionary.suggestions.capitalization");
                    } else {
                        boolean isAllUpper = com.nulabinc.zxcvbn.guesses.DictionaryGuess.ALL_UPPER.matcher(casedWord).find();
                        if (isAllUpper && !lowerCased.equals(casedWord)) {
                            suggestions.add("feedback.dictionary.suggestions.allUppercase");
                        }
                    }
                    // Reversed words shorter than 4 characters get no reversed hint.
                    if (reversed && bestMatch.tokenLength() >= 4) {
                        suggestions.add("feedback.dictionary.suggestions.reversed");
                    }
                    if (l33t) {
                        suggestions.add("feedback.dictionary.suggestions.l33t");
                    }
                    // Clears the lowercased copy so this password fragment does not linger in
                    // memory; the original token is left as it is.
                    lowerCased.wipe();
                    String[] tmp0 = new String[suggestions.size()];
                    tmp0 = suggestions.toArray(tmp0);
                    break;
                }

                case 2: {
                    break;
                }

                case 3: {
                    bestMatch.baseToken.length();
                    break;
                }

                case 4: {
                    break;
                }

                case 5: {
                    "recent_year".equals(bestMatch.regexName);
                    break;
                }

                case 6: {
                    break;
                }

                default:
                    break;
            }
        }
        return estimate;
    }

    /**
     * Shows the credentials-error toast using the fragment's context, then has the fragment
     * recompute its Facebook button visibility.
     */
    @Override
    public final void onError(com.facebook.FacebookException error) {
        UiUtils.showToastResource(R.string.login_credentials_error, ((RegistrationFragment)this.target).getContext(), true);
        ((RegistrationFragment)this.target).updateFacebookVisibility();
    }

    @Override
    public final void onCancel() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the 100 ms delay moves the logout out of this callback.
        new Handler().postDelayed(() -> RegistrationFragment.logOutIfLoggedIn((RegistrationFragment) this.target), 100L);
    }

    /**
     * An ApiException passes through unchanged; it is caught first so the general handler does
     * not wrap it again. A RestClientException caused by an SSLHandshakeException is rewrapped as
     * an SSL ApiException with the handshake error as cause. All other failures become an ApiException. The
     * timing line is logged only for calls that return.
     */
    public final response.ResponseResult invokeServer(String path, int method, request.RequestParams params, parser.ResponseParser resultType, Object... args) {
        try {
            int methodCode = requests.RequestMethods.toCode(requests.RequestMethods.fromValue(method));
            // Timing starts after the method conversion, so the logged roundtrip covers only the
            // client call.
            long start = System.currentTimeMillis();
            rest.RestClient restTemplate = (rest.RestClient) this.target;

            response.ResponseResult response = restTemplate.invokeServer(path, method, params, resultType, args);

            String msg = "Server roundtrip: " + (System.currentTimeMillis() - start) + " ms";
            Object[] noArgs = new Object[]{};
            AppLogger.log.debug(msg, noArgs);
            return response;
        } catch (sync.ApiException e) {
            AppLogger.log.error(e, "Platform Exception when executing", new Object[]{});
            throw e;
        } catch (rest.RestClientException e){
            // Neither rewrap in this branch is logged, unlike the ApiException branch and the
            // general handler.
            if (e.getCause() instanceof SSLHandshakeException) {
                throw new sync.ApiException(e.getCause().getMessage(), null, true, e.getCause());
            }
            throw new sync.ApiException(e.getMessage(), null, false, e);
        } catch (Exception e){
            AppLogger.log.error(e, "General Exception when executing : %s", new Object[]{e.getMessage()});
            throw new sync.ApiException(e.getMessage(), null, false, e);
        }
    }

    /**
     * Scans pairs from the end, so with repeated names the last one wins, and matching ignores
     * case. For [A, 1, a, 2], lookupValue("a") checks slot 2 first and returns "2". Returns null
     * when no name matches, including for an empty array.
     */
    public final String lookupValue(String name) {
        String string = null;
        String[] namesAndValues = (String[])this.target;
        int i = namesAndValues.length-2;
        while (i >= 0) {
            if (name.equalsIgnoreCase(namesAndValues[i])) {
                string = namesAndValues[i + 1];
                break;
            } else {
                i-=2;
            }
        }
        return string;
    }

    /**
     * Pair i's name sits at slot 2i, so pair 1's name is at slot 2; negative or out-of-range
     * indexes give null rather than throwing.
     */
    public final String getKey(int index) {
        index*=2;
        if (index >= 0 && index < ((String[])this.target).length) {
            return ((String[])this.target)[index];
        } else {
            return null;
        }
    }

    /**
     * Pair i's value sits at slot 2i + 1, so pair 1's value is at slot 3; out-of-range indexes
     * give null.
     */
    public final String getValue(int index) {
        index = index*2+1;
        if (index >= 0 && index < ((String[])this.target).length) {
            return ((String[])this.target)[index];
        } else {
            return null;
        }
    }

    /**
     * Returns a new builder holding the same names and values in order; later edits to that
     * builder leave this wrapper's array unchanged.
     */
    public final okhttp3.Headers.Builder copyToList() {
        okhttp3.Headers.Builder collection = new okhttp3.Headers.Builder();

        String[] array = (String[]) this.target;

        Collections.addAll(collection.getNamesAndValues$okhttp(), array);
        return collection;
    }

    /**
     * The clear and refill happen under the fragment's lock, so others taking that lock never see a
     * half-filled list.
     */
    public final void replaceItems(List items) {
        synchronized (((SiteMapFragment) this.target).lock) {
            ((SiteMapFragment) this.target).clusterSites.clear();
            ((SiteMapFragment) this.target).clusterSites.addAll(items);
        }
    }

    /**
     * Synchronized with clearPreferences, so a check on this wrapper never interleaves with a
     * clear.
     */
    public final synchronized boolean isEmpty2() {
        return ((SharedPreferences)this.target).getAll().isEmpty();
    }

    public final int size2() {
        // Id 16 counts name/value pairs, so a 4-slot array gives 2; any other id expects an
        // ArrayList target.
        switch (this.id) {
            case 16: {
                // the collection format is [key, value, key, value, ...]
                return ((String[])this.target).length / 2;
            }
            default: {
                return ((ArrayList)this.target).size();
            }
        }
    }

    @Override
    public final String toString() {
        // Only the header role (id 16) prints its contents, one "name: value" line per pair; other
        // ids use Object's default form.
        switch (this.id) {
            default: {
                return super.toString();
            }

            case 16: {
                StringBuilder stringBuilder = new StringBuilder();

                int size = this.size2();
                for (int i = 0; i < size; i++) {
                    stringBuilder.append(getKey(i)).append(": ").append(getValue(i)).append("\n");
                }

                return stringBuilder.toString();
            }
        }
    }

}
