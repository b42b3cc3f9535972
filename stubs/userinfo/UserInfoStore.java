// Stand-in: library internal, declared only so library code compiles.
package userinfo;

public class UserInfoStore {
    public Object userId;
    public Object workers;
}
