package liulan.com.zdl.tml.net;

/**
 * 同 CommonCallback1，但返回内容为空时 onSuccess 收到 null（如用户还没有宠物）。
 */
public abstract class CommonCallbackPet<T> extends CommonCallback1<T> {

    @Override
    T emptyBody() {
        return null;
    }
}
