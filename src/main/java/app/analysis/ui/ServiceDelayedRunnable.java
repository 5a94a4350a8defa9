/*
 * Keeps the service it was made for, so a delayed post can end that service's busy window; the
 * service test sees this 2 s after subscribing.
 */
package app.analysis.ui;

import net.wingchan.singtoto.FCMMessagingService;

/**
 * Sets FCMMessagingService.flag to false when run.
 */
public final class ServiceDelayedRunnable implements Runnable
{
    public final FCMMessagingService service;
    public ServiceDelayedRunnable(FCMMessagingService service) {this.service = service;}
    @Override
    public final void run() {service.flag = false;}
}
