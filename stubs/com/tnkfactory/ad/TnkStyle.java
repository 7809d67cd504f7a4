// Stand-in for the TNK Factory ad SDK's TnkStyle, written for this project from its call sites
// (not the vendor's code): only the style fields the app sets; clear() puts them back to 0.
package com.tnkfactory.ad;

public final class TnkStyle {
    private TnkStyle() {
    }

    public static void clear() {
        AdWall.Header.backgroundColor = 0;
        AdWall.Header.textColor = 0;
        AdWall.Header.textSize = 0;
        AdWall.Item.Title.textSize = 0;
        AdWall.Item.Subtitle.textColor = 0;
        AdWall.Item.Subtitle.textSize = 0;
        AdWall.Item.Tag.Free.clear();
        AdWall.Item.Tag.Paid.clear();
        AdWall.Item.Tag.Web.clear();
        AdWall.Item.Tag.Confirm.clear();
    }

    public static final class AdWall {
        private AdWall() {
        }

        public static final class Header {
            public static int backgroundColor;
            public static int textColor;
            public static int textSize;

            private Header() {
            }
        }

        public static final class Item {
            private Item() {
            }

            public static final class Title {
                public static int textSize;

                private Title() {
                }
            }

            public static final class Subtitle {
                public static int textColor;
                public static int textSize;

                private Subtitle() {
                }
            }

            public static final class Tag {
                private Tag() {
                }

                public static final class Free {
                    public static int background;
                    public static int textColor;

                    private Free() {
                    }

                    static void clear() {
                        background = 0;
                        textColor = 0;
                    }
                }

                public static final class Paid {
                    public static int background;
                    public static int textColor;

                    private Paid() {
                    }

                    static void clear() {
                        background = 0;
                        textColor = 0;
                    }
                }

                public static final class Web {
                    public static int background;
                    public static int textColor;

                    private Web() {
                    }

                    static void clear() {
                        background = 0;
                        textColor = 0;
                    }
                }

                public static final class Confirm {
                    public static int background;
                    public static int textColor;

                    private Confirm() {
                    }

                    static void clear() {
                        background = 0;
                        textColor = 0;
                    }
                }
            }
        }
    }
}
