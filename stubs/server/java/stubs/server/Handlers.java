package stubs.server;

/**
 * Part of the stand-in for the app's backend server (stubs/server): the handler classes the server starts with, one
 * line each.
 */
final class Handlers {
    private Handlers() {
    }

    static Handler[] all() {
        return new Handler[] {
                new SysHandler(),
                new ImHandler(),
                new LoginHandler(),
                new PasswordHandler(),
                new ContactHandler(),
                new ContactsAreaHandler(),
                new MessagingHandler(),
                new CmHandler(),
                new MoreHandler(),
                new OfficeHandler(),
        };
    }
}
