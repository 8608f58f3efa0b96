# Writes aapt2's --stable-ids file from the hand-written master R class (com.tencent.tmgp.meng.R).
/static final class/ { type = $5 }
/static final int / && type != "styleable" {
  sub(/;.*/, ""); printf "com.tencent.tmgp.meng:%s/%s = 0x%08x\n", type, $5, $7
}
