/*
 * Sends one analytics event as a network request on whatever thread runs it. run() first builds
 * the request through a(), which adds the event's own data and then each optional parameter group
 * whose requirements flag is set. Each group sits in its own try, so a failing group is handed to
 * a new a and skipped while the rest still go in. run() then picks the target URL from the event
 * type, sends the request, and passes the outcome to the listener d, if there is one.
 */
package com.startapp.sdk.adsbase.f;

import android.content.Context;

import com.startapp.sdk.adsbase.SimpleTokenUtils;
import com.startapp.sdk.adsbase.l.z;
import com.startapp.sdk.adsbase.remoteconfig.AnalyticsConfig;
import com.startapp.sdk.adsbase.remoteconfig.MetaData;
import com.startapp.sdk.insight.NetworkTestsMetaData;

/**
 * Instances order by requirements priority, so sorting these tasks puts the highest l() first.
 */
public class i implements Comparable, Runnable {
    static {
        i.class.getSimpleName();
    }

    // Things needed for the actual request
    private final a event;
    private final c requirements;
    private final f d;
    private final Context a;

    // Stack trace captured when the task is created
    private final Exception e;

    public i(Context context, a event, c requirements, f listener) {
        this.a = context;

        this.event = event;
        this.requirements = requirements;
        this.d = listener;
        this.e = new Exception();
    }

    @Override
    public int compareTo(Object another) {
        i other = (i) another;
        int thisPriority = this.requirements.l();
        int otherPriority = other.requirements.l();
        // Reversed subtraction: a task at 5 compared with one at 2 gives 2 - 5 = -3, so the higher
        // priority sorts first.
        return otherPriority - thisPriority;
    }

    /**
     * Returns t unchanged; every error path passes its throwable through here before wrapping it.
     */
    private Throwable a(Throwable t) {
        return t;
    }

    @Override
    public void run() {
        boolean success = false;
        try {

            h request = a();
            AnalyticsConfig analyticsConfig = MetaData.L().analytics;
            NetworkTestsMetaData networkTestsConfig = MetaData.L().d();
            String analyticsUrl = null;
            // Only the types j, k and l read their URL from the network tests config, which may be
            // null; type g uses the analytics config's b().
            if (event.a() == b.j) {
                if(networkTestsConfig != null) {
                    analyticsUrl = networkTestsConfig.n();
                }
            } else if (event.a() == b.k) {
                if(networkTestsConfig != null) {
                    analyticsUrl = networkTestsConfig.o();
                }
            } else if (event.a() == b.l) {
                if(networkTestsConfig != null) {
                    analyticsUrl = networkTestsConfig.p();
                }
            } else if (event.a() == b.g) {
                analyticsUrl = analyticsConfig.b();
            }
            // Unmatched types, a null config, or a null URL from the config all fall back to the
            // analytics config's a().
            if(analyticsUrl == null) {
                analyticsUrl = analyticsConfig.a();
            }
            // Success means only that the chain's final c() returned non-null; nothing else of the
            // response is read.
            success = com.startapp.sdk.components.c.a(a).k().a(analyticsUrl).a(request).c() != null;

        } catch (OutOfMemoryError oom) {
            if (d != null) {
                d.a(event, success);
            }
            return;

        } catch (Throwable t) {
            // Wrapping sits in a try so the finally still notifies the listener if it throws; each
            // path through run() calls d at most once.
            try {
                // Errors from events of type b.c are never wrapped into a new a; the same rule
                // guards every catch in a().
                if (event.a() != b.c) {
                    new a(a(t)).a(a);
                }
            } finally {
                if (d != null) {
                    d.a(event, success);
                }
            }
            return;
        }

        // no error
        if (d != null) {
            d.a(event, success);
        }
    }

    /**
     * The request is returned even when some groups failed, so a partial request still gets sent.
     */
    private h a() {
        // Create request
        h request = new h(event);

        // Common parameters
        request.d(a);

        String value = event.d();
        if (value != null && value.length() > 0) {
            request.a(value);
        }

        // Optional parameters
        // Serialize and add all of the requirements
        if (requirements.f()) {
            try {
                SimpleTokenUtils.b(a);
            } catch (Throwable e) {
                if (event.a() != b.c) {
                    new a(a(e)).a(a);
                }
            }
        }

        if (requirements.d()) {
            try {
                request.d(((com.startapp.sdk.c.g.a) com.startapp.sdk.components.c.a(a).c().c()).g());
            } catch (Throwable e) {
                if (event.a() != b.c) {
                    new a(a(e)).a(a);
                }
            }
        }

        if (requirements.a()) {
            try {
                request.b(a, null);
            } catch (Throwable e) {
                if (event.a() != b.c) {
                    new a(a(e)).a(a);
                }
            }
        }
        if (requirements.b()) {
            try {
                request.c(a);
            } catch (Throwable e) {
                if (event.a() != b.c) {
                    new a(a(e)).a(a);
                }
            }
        }
        if (requirements.c()) {
            try {
                request.e(a);
            } catch (Throwable e) {
                if (event.a() != b.c) {
                    new a(a(e)).a(a);
                }
            }
        }
        if (requirements.e()) {
            try {
                request.b(a);
            } catch (Throwable e) {
                if (event.a() != b.c) {
                    new a(a(e)).a(a);
                }
            }
        }
        if (requirements.k()) {
            try {
                request.f(a);
            } catch (Throwable e) {
                if (event.a() != b.c) {
                    new a(a(e)).a(a);
                }
            }
        }

        // More parameters
        if (requirements.g()) {
            try {
                request.g(z.l(a));
            } catch (Throwable e) {
                if (event.a() != b.c) {
                    new a(a(e)).a(a);
                }
            }
        }
        if (requirements.h()) {
            try {
                String metaData = (String) com.startapp.sdk.components.c.a(a).o().c();
                request.f(metaData);
            } catch (Throwable e) {
                if (event.a() != b.c) {
                    new a(a(e)).a(a);
                }
            }
        }
        if (requirements.i()) {
            try {
                String inAppBrowser = (String) com.startapp.sdk.components.c.a(a).p().c();
                request.e(inAppBrowser);
            } catch (Throwable e) {
                if (event.a() != b.c) {
                    new a(a(e)).a(a);
                }
            }
        }
        if (requirements.j()) {
            try {
                boolean trackGps = com.startapp.sdk.components.c.a(a).m().a();
                request.b(trackGps);
            } catch (Throwable e) {
                if (event.a() != b.c) {
                    new a(a(e)).a(a);
                }
            }
        }

        // Always needed
        try {
            // Runs last, so e().a receives the request with every other parameter already in
            // place.
            request.c(com.startapp.sdk.components.c.a(a).e().a(request));
        } catch (Throwable e) {
            if (event.a() != b.c) {
                new a(a(e)).a(a);
            }
        }
        return request;
    }

}
